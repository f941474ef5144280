/*
 * Browses the file system starting at /sdcard, listing folders and image files sorted by name, and
 * lets the user open an image either to hand it back to the caller or to save it as the app
 * background. browseTo sets currentDirectory and calls fill, which rebuilds directoryEntries and
 * the list adapter. onListItemClick uses directoryEntries to reload the directory, go up, descend,
 * or reach openFile through a confirm dialog. The isReturnBmp extra decides whether openFile
 * returns the bitmap in the result intent or stores it through ChangeBackgroundDBHelper and shared
 * preferences. Both paths also put the image in AndroidCache.background.
 */
package cn.cymezo.leyun.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FileListAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.FileItem;
import cn.cymezo.leyun.service.ChangeBackgroundDBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件浏览，可选择返回所选的bitmap
 */
public class FileBrowserActivity extends ListActivity {
	private enum DISPLAYMODE {
		ABSOLUTE, RELATIVE;
	}

	/**
	 * Fixed at RELATIVE, so each row shows its absolute path minus the current directory's path,
	 * e.g. "/sdcard/DCIM" under "/sdcard" becomes "/DCIM", and clicks rebuild the path by
	 * concatenating the two.
	 */
	private final DISPLAYMODE displayMode = DISPLAYMODE.RELATIVE;

	/**
	 * Rows behind the list: row 0 is always "当前目录", and row 1 is "返回" whenever the directory has a
	 * parent. Click handling indexes this list by row id, so ids must equal positions here.
	 */
	private List<FileItem> directoryEntries = new ArrayList<FileItem>();

	/**
	 * Changed only by browseTo when it is given a directory; fill, upOneLevel and click handling
	 * all read it.
	 */
	private File currentDirectory = new File("/");

	private boolean isReturnBmp = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.lewan_filebrowser);
		// Defaults to false, which selects the save-as-background path.
		isReturnBmp = getIntent().getBooleanExtra("isReturnBmp", false);
		listRoot();
	}

	/**
	 * This function browses to the /sdcard/ directory.
	 */
	private void listRoot() {
		browseTo(new File("/sdcard/"));
	}

	private void browseTo(final File directory) {
		if (this.displayMode == DISPLAYMODE.RELATIVE)
			setTitle(" SDK ::" + directory.getAbsolutePath());
		if (directory.isDirectory()) {
			this.currentDirectory = directory;
			// listFiles returns null for an unreadable directory, which is treated as an empty
			// one.
			File[] listed = directory.listFiles();
			List<File> filesList = Arrays.asList(listed != null ? listed : new File[0]);

			// For an empty directory fill is skipped, so the old rows stay visible even though
			// currentDirectory has already changed.
			if (filesList.size() > 0) {
				// Plain String comparison is case-sensitive, so "Zoo" sorts before "abc".
				Collections.sort(filesList, new Comparator<File>() {
					public int compare(File file1, File file2) {
						return file1.getName().compareTo(file2.getName());
					}
				});
				fill(filesList.toArray(new File[0]));
			}
		} else {
			openDialog("询问", "你要打开文件吗？\n", "确定", "取消", directory);
		}
	}

	private void openDialog(String title, String message, String yes,
			String no, final File directory) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reads the field at click time and opens the file only after the user
						// confirms.
						openFile(directory, isReturnBmp);
					}
				})
				.setNegativeButton(no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	private void upOneLevel() {
		// Navigation stops at any directory named "sdcard" and at the file system root.
		if (this.currentDirectory.getName().equals("sdcard")
				|| this.currentDirectory.getParent() == null)
			return;
		else
			browseTo(this.currentDirectory.getParentFile());
	}

	private void openFile(File aFile, boolean isReturnBmp_) {
		String file = aFile.getAbsolutePath();
		// A path needs more than four characters to hold a name plus a four-character extension
		// such as ".png".
		if (file.length() < 5) {
			Toast.makeText(this, "文件格式错误于", Toast.LENGTH_SHORT).show();
			return;
		}

		String ext = "";
		// Takes the last four characters, e.g. "/sdcard/a.jpg" gives ".jpg", so a ".jpeg" name
		// does not match.
		if (file.length() > 4)
			ext = file.substring(file.length() - 4);
		if (isReturnBmp_) {
			if (".png".equalsIgnoreCase(ext)
					|| ".jpg".equalsIgnoreCase(ext)
					|| ".bmp".equalsIgnoreCase(ext)) {
				getImageAndReturn(file);
			} else {
				Toast.makeText(this, "仅支持jpg,png,bmp格式", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// APK files are passed to the package installer through ACTION_VIEW with the archive
			// MIME type.
			if (".apk".equalsIgnoreCase(ext)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(file)),
						"application/vnd.android.package-archive");
				startActivity(intent);
			} else if (".png".equalsIgnoreCase(ext)
					|| ".jpg".equalsIgnoreCase(ext)
					|| ".bmp".equalsIgnoreCase(ext)) {
				getImage(file);
			} else {
				Toast.makeText(this, "仅支持jpg,png,bmp格式", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void getImageAndReturn(String file) {
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// The FileInputStream size estimate is checked against 100000 bytes before decoding.
			if (is.available() > 100000) {
				Toast.makeText(this, "选择图片大小小于100k的图片", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Bitmap bm = BitmapFactory.decodeStream(is);

			AndroidCache.background = new BitmapDrawable(null, bm);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, buff);
			
			Intent intent = new Intent();
			// The bitmap travels to the caller as the Parcelable extra "returnBmp".
			intent.putExtra("returnBmp", bm);
			setResult(0, intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (buff != null)
					buff.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void getImage(String file) {
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// The limit is 2 MiB, i.e. 2,097,152 bytes.
			if (is.available() > 1024 * 1024 * 2) {
				Toast.makeText(this, "选择图片必须小于2M的图片", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4, halving the bitmap's memory.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap bm = BitmapFactory.decodeStream(is, null, options);
			// These PNG bytes are what gets stored in the database below.
			bm.compress(Bitmap.CompressFormat.PNG, 100, buff);
			
			AndroidCache.background = new BitmapDrawable(null, bm);

			ChangeBackgroundDBHelper helper = new ChangeBackgroundDBHelper();
			// When getCount reports true, the stored picture is deleted before the new bytes are
			// inserted.
			if (helper.getCount()) {
				helper.deletePic();
				helper.close();
			}
			helper.insertPic(buff.toByteArray());
			SharedPreferences customCPreferences = getSharedPreferences(
					"BACKGROUNDFILE", Context.MODE_PRIVATE);
			SharedPreferences.Editor isCustom = customCPreferences.edit();
			// Marks the background as custom so that code reading "BACKGROUNDFILE" can tell a user
			// image is set.
			isCustom.putInt("BACKGROUNDSET", 0);
			isCustom.putString("BACKGROUNDSETCUSTOM", "YES");
			isCustom.commit();

			finish();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (buff != null)
					buff.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void fill(File[] files) {

		this.directoryEntries.clear();

		FileItem temp = new FileItem("当前目录",
				getResources().getDrawable(R.drawable.lewan_folder));
		this.directoryEntries.add(temp);
		Drawable currentIcon = null;
		// At the root only the "当前目录" row is added.
		if (this.currentDirectory.getParent() != null) {
			temp = new FileItem("返回",
					getResources().getDrawable(R.drawable.lewan_folder));
			this.directoryEntries.add(temp);
		}

		if (files != null) {
			for (File currentFile : files) {
				// Hidden names starting with "." and names containing "DIR" are left out of the
				// list.
				if (currentFile.getName().contains("DIR")
						|| currentFile.getName().subSequence(0, 1).equals(".")) {
					FileListAdapter adapter = new FileListAdapter(this);
					adapter.setListItems(directoryEntries);
					this.setListAdapter(adapter);
					continue;
				}
				if (currentFile.isDirectory()) {
					currentIcon = getResources().getDrawable(
							R.drawable.lewan_folder);
				} else {
					String fileName = currentFile.getName();

					// files that are not images are not listed
					if (!checkEndsWithInStringArray(fileName, getResources()
							.getStringArray(R.array.imageExt))) {
						FileListAdapter adapter = new FileListAdapter(this);
						adapter.setListItems(directoryEntries);
						this.setListAdapter(adapter);
						continue;
					}
					currentIcon = getResources().getDrawable(
							R.drawable.lewan_folder);
				}
				switch (this.displayMode) {
				case ABSOLUTE:
					this.directoryEntries.add(new FileItem(currentFile
							.getPath(), currentIcon));
					break;
				case RELATIVE:
					// At the root "/" the prefix length is 1, so "/etc" is shown as "etc", and "/"
					// + "etc" still rebuilds "/etc" on click.
					int currentPathStringLenght = this.currentDirectory
							.getAbsolutePath().length();
					this.directoryEntries.add(new FileItem(currentFile
							.getAbsolutePath().substring(
									currentPathStringLenght), currentIcon));
					break;
				}

				// The adapter is rebuilt after each added row, so the one set last holds every
				// row.
				FileListAdapter adapter = new FileListAdapter(this);
				adapter.setListItems(directoryEntries);
				this.setListAdapter(adapter);
			}
		}
	}

	private boolean checkEndsWithInStringArray(String checkItsEnd,
			String[] fileEndings) {
		// Returns on the first matching suffix; an empty array gives false.
		for (String aEnd : fileEndings) {
			if (checkItsEnd.endsWith(aEnd))
				return true;
		}
		return false;

	}

	/*
	 * 列表项被点击时调用：刷新当前目录、返回上一级或打开所选的文件/目录
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		int selectionRowID = (int) id;
		String selectedFileString = this.directoryEntries.get(selectionRowID)
				.getText();
		if (selectedFileString.equals("当前目录")) {
			browseTo(this.currentDirectory);
		} else if (selectedFileString.equals("返回")) {
			upOneLevel();
		} else {
			File clickedFile = null;
			switch (this.displayMode) {
			case RELATIVE:
				// Rebuilds the absolute path, e.g. "/sdcard" + "/DCIM" gives "/sdcard/DCIM".
				clickedFile = new File(this.currentDirectory
						.getAbsolutePath()
						+ this.directoryEntries.get(selectionRowID).getText());
				// An empty or unreadable directory is not entered; the current directory is reloaded instead.
				if (clickedFile.isDirectory()
						&& (clickedFile.listFiles() == null || clickedFile.listFiles().length == 0)) {
					clickedFile = new File(this.currentDirectory
							.getAbsolutePath());
					Toast.makeText(this, "文件夹为空", Toast.LENGTH_SHORT).show();
				}
				break;
			case ABSOLUTE:
				clickedFile = new File(this.directoryEntries.get(selectionRowID)
						.getText());
				break;
			}
			// clickedFile is non-null for both display modes, so browseTo always runs on this
			// branch.
			if (clickedFile != null)
				browseTo(clickedFile);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
}
