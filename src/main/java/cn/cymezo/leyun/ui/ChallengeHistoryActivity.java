/*
 * Shows the user's challenge record (wins, ties, losses, name and credit) above a paged list of
 * challenge results fetched through ChallengeService. onCreate builds the header, footer and list,
 * asks the handler to fetch challenge rules when CacheHoder has none, and starts run() to load
 * page 1. Worker threads store results in fields and send "what" codes. The UI-thread handler then
 * fills the header (0), attaches the adapter (8) or shows an error (7). loadMoreData fetches the
 * next page into a separate field; the handler appends it (4) or reports a failure (5). pageCount
 * and isloadingMore are shared between those threads and the handler. The "发起挑战" header button
 * opens setup directly when exactly one rule is cached, and the mode list otherwise.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.ChallengeHistoryAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.ChallengeResultInfoListEntity;
import cn.cymezo.leyun.entity.ChallengeRuleEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.ChallengeService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 挑战历史记录
 */

public class ChallengeHistoryActivity extends LewanIndexBaseActivity implements Runnable {
    /**
     * Set by the worker in getData and read by the handler (case 0) and the adapter built from it.
     */
    private ChallengeResultInfoListEntity challengeResultInfoListEntity;
    /**
     * Carries the next page from the loadMoreData worker to handler case 4, which sets it back to
     * null after use.
     */
    private ChallengeResultInfoListEntity challengeResultInfoListEntityMore=null;
    /**
     * Number of pages already shown, starting at 1. Requests ask for pageCount + 1, and case 4
     * increments it only after appending; for example, after the first load-more succeeds it goes
     * from 1 to 2.
     */
    private int pageCount = 1;
    /**
     * Page size sent with every request.
     */
    private int contentCount = 15;
    private ChallengeHistoryAdapter challengeAdapter;

    private TextView lewan_challenge_user_win;

    private TextView lewan_challenge_user_tie;
    private TextView lewan_challenge_user_lose;
    private TextView lewan_challenge_username_info;
    private TextView lewan_challenge_user_beans;
    

    ListView listview;

    /**
     * Holds the end-of-list view; getData replaces its content with a "no data" view when the
     * first page is empty.
     */
    public LinearLayout footerView;
    
    //  是否正在更新
    private boolean isloadingMore = false;

    public void onCreate(Bundle state) {
        super.onCreate(state);
        setSpecialContentView(R.layout.lewan_challenge_history);
        commonBase.setListTitleValue("挑战历史");
        commonBase.setFooterDefaultImage(1);
        
        commonBase.setShowFriendAchieve(0, "发起挑战");
        // The message is handled after onCreate returns; case 3 fetches the rule list on a new
        // thread.
        if(CacheHoder.challengeRuleListEntity==null){
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
        commonBase.showAchivForFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CacheHoder.challengeRuleListEntity != null) {
                    int len = CacheHoder.challengeRuleListEntity.getChallengeRuleVector().size();
                    // Both bounds together mean exactly one rule, which goes straight to setup
                    // (message 2); zero or several rules open the mode list (message 1).
                    if (len >= 1 && len <= 1) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }else{
                    Toast.makeText(ChallengeHistoryActivity.this, "暂时不能发起挑战，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Spinner stays on until case 7 or case 8 stops it.
        startRotate();
        findView();
        footerView = new LinearLayout(this);
        footerView.addView(AppUtils.endView(ChallengeHistoryActivity.this), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // Added before the adapter is set in case 8, the order older ListView versions require;
        // passing false makes the footer unselectable.
        listview.addFooterView(footerView, null, false);
        setListener();
        new Thread(this).start();
    }

    private void findView() {
        lewan_challenge_user_win = (TextView) findViewById(R.id.lewan_challenge_user_win);
        lewan_challenge_user_tie = (TextView) findViewById(R.id.lewan_challenge_user_tie);
        lewan_challenge_user_lose = (TextView) findViewById(R.id.lewan_challenge_user_lose);
        lewan_challenge_username_info = (TextView) findViewById(R.id.lewan_challenge_username_info);
        lewan_challenge_user_beans = (TextView) findViewById(R.id.lewan_challenge_user_beans);
        listview = (ListView) findViewById(R.id.lewan_challenge_history_list);
    }

    private void setListener() {

    }

    @Override
    public void run() {
        getData();
    }

    /**
     * Runs on the thread from onCreate. Any caught exception becomes a text for message 7. On
     * success it sends message 0 for the header, swaps the footer when the list is empty, builds
     * the adapter and sends message 8. The main looper handles these in the order they were
     * queued.
     */
    private void getData() {
        String msg = null;
        // This empty default is replaced by the service result. It survives only when the call
        // throws, and then only message 7 is sent.
        challengeResultInfoListEntity = new ChallengeResultInfoListEntity();
        try {
            challengeResultInfoListEntity = ChallengeService.getInstance().getChallengeResultInfoAboutMe(
                    this, null, contentCount, pageCount);

        } catch (IllegalAccessException e) {
            msg = e.getMessage();
        } catch (InstantiationException e) {
            msg = e.getMessage();
        } catch (HttpTimeOutException e) {
            msg = this.getResources().getString(R.string.lewan_network_exception);
        } catch (XmlPullParserException e) {
            msg = "数据解析失败";
        } catch (IOException e) {
            msg = e.getMessage();
        } catch (LeyunException e) {
            msg = e.getMessage();
        } catch (LeyunHttpAPIException e) {
            msg = e.getMessage();
        }
        if (msg != null) {
            Message msgs = new Message();
            msgs.what = 7;
            msgs.obj = msg;
            handler.sendMessage(msgs);
        } else {
            Message msg1 = new Message();
            msg1.what = 0;
            handler.sendMessage(msg1);
            // View changes must happen on the UI thread, so the footer swap is posted to the
            // handler instead of being done here.
            if (challengeResultInfoListEntity == null
                    || challengeResultInfoListEntity.getChallengeResultInfoList().size() <= 0) {
                handler.post(new Runnable() {
                    public void run() {
                        footerView.removeAllViews();
                        footerView.addView(AppUtils.notData(ChallengeHistoryActivity.this),
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                    }
                });
            }
            // Built on the worker but attached to the list only in case 8, on the UI thread.
            challengeAdapter = new ChallengeHistoryAdapter(this,
                    challengeResultInfoListEntity);
            Message msgt = new Message();
            msgt.what = 8;
            handler.sendMessage(msgt);
        }
    }

    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Concatenating each value with a space turns it into a string for setText.
                    lewan_challenge_user_win.setText(challengeResultInfoListEntity.getWin() + " ");
                    lewan_challenge_user_tie.setText(challengeResultInfoListEntity.getTie() + " ");
                    lewan_challenge_user_lose.setText(challengeResultInfoListEntity.getLost() + " ");
                    lewan_challenge_username_info.setText(CacheHoder.myUserEntity.getName());
                    lewan_challenge_user_beans.setText(CacheHoder.myUserEntity.getCredit() + " ");
                break;
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(ChallengeHistoryActivity.this, ChallengeModeListActivity.class);
                    startActivity(intent);
                break;
                case 2:
                    Intent intentSetup = new Intent();
                    Bundle b = new Bundle();
                    
                    // With exactly one cached rule, its id and description are passed to
                    // ChallengeSetupActivity as "challengeID" and "description".
                    ChallengeRuleEntity en = (ChallengeRuleEntity) CacheHoder.challengeRuleListEntity.getChallengeRuleVector().get(0);
                    b.putString("challengeID", en.getDrid());
                    b.putString("description", en.getDescription());
                    intentSetup.setClass(ChallengeHistoryActivity.this, ChallengeSetupActivity.class);
                    intentSetup.putExtras(b);
                    startActivity(intentSetup);
                break;
                case 3:
                    // Runs the rule fetch off the UI thread. Errors are only printed and the
                    // return value is not used; the button reads
                    // CacheHoder.challengeRuleListEntity, showing a toast while it is null.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                ChallengeService.getInstance().getChallengeRuleList(ChallengeHistoryActivity.this);
                            } catch (HttpTimeOutException e) {
                                e.printStackTrace();
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (LeyunException e) {
                                e.printStackTrace();
                            } catch (LeyunHttpAPIException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            }
                            
                        }
                    }).start();
                break;
                    //更新数据
                case 4:
                    // Appends the fetched page to the adapter's list and advances pageCount. It
                    // then clears the holder and isloadingMore so another page can be requested,
                    // and refreshes the list.
                    if(challengeResultInfoListEntityMore!=null){
                        if(challengeResultInfoListEntityMore.getChallengeResultInfoList().size() >= 0){
                            challengeAdapter.achievList.addAll(challengeResultInfoListEntityMore.getChallengeResultInfoList());
                            pageCount = pageCount + 1;
                        }
                    }
                    challengeResultInfoListEntityMore = null;
                    isloadingMore = false;
                    challengeAdapter.notifyDataSetChanged();
                    stopRotate();
                break;
                // pageCount is not changed here, so the next load-more asks for the same page
                // again.
                case 5:
                    AppUtils.showMsg(ChallengeHistoryActivity.this, ""+msg.obj);
                    isloadingMore = false;
                    stopRotate();
                break;
                //刷新容器
                case 6:
                    challengeAdapter.notifyDataSetChanged();
                break;
                case 7:
                    AppUtils.showMsg(ChallengeHistoryActivity.this,""+msg.obj);
                    stopRotate();
                break;
                case 8:
                    listview.setAdapter(challengeAdapter);
                    stopRotate();
                break;
           }
        }
    };

    public View.OnClickListener loadMoreListener = new View.OnClickListener() {
        public void onClick(View v) {
            loadMoreData();
        }
    };

    /**
     * 加载下一页数据
     */
    public void loadMoreData() {
        // Prevents overlapping page requests. The flag is set on the UI thread before the worker
        // starts and cleared in message 4 or 5.
        if (!isloadingMore) {
            startRotate();
            isloadingMore = true;
            new Thread(new Runnable() {
                public void run() {
                    String msg = null;
                    try {
                        // Asks for the page after pageCount without changing it; only case 4
                        // advances pageCount, after a successful append.
                        challengeResultInfoListEntityMore = ChallengeService.getInstance()
                            .getChallengeResultInfoAboutMe(ChallengeHistoryActivity.this,null, contentCount, pageCount +1);
                    } catch (IllegalAccessException e) {
                        msg = e.getMessage();
                    } catch (InstantiationException e) {
                        msg = e.getMessage();
                    } catch (HttpTimeOutException e) {
                        msg = ChallengeHistoryActivity.this.getResources().getString(R.string.lewan_network_exception);
                    } catch (XmlPullParserException e) {
                        msg = "数据解析失败";
                    } catch (IOException e) {
                        msg = e.getMessage();
                    } catch (LeyunException e) {
                        msg = e.getMessage();
                    } catch (LeyunHttpAPIException e) {
                        msg = e.getMessage();
                    }
                    // Exactly one of messages 4 and 5 is sent, and both clear isloadingMore.
                    if (msg != null) {
                        Message msgs = new Message();
                        msgs.what = 5;
                        msgs.obj = msg;
                        handler.sendMessage(msgs);
                    } else {
                        Message msges = new Message();
                        msges.what = 4;
                        handler.sendMessage(msges);
                    }
                }
            }).start();
        }
    }

    /**
     * Returns the number of pages loaded so far.
     */
    public int getPageCount() {
        return pageCount;
    }

    protected void onResume() {
        super.onResume();
        // Closes this screen on every resume while AndroidCache.EXIT is true.
        if (AndroidCache.EXIT) {
            finish();
        }
    }
}
