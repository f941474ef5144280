/*
 * Stand-in for the SDK's platform server (a game's server, which cannot be had here): a plain
 * in-process HTTP server on 127.0.0.1:80, reached through the *.example host names that the
 * code names (stubs/hosts, handed to the JVM with -Djdk.net.hosts.file). It answers the paths the
 * SDK posts to, in the compact XML its parsers read (explain/code "0" is success, error codes as
 * cache/Constant.errorMsg), from an in-memory store that the requests fill. What the client only
 * reads (app info, leaderboards, achievements, challenge rules, notice) comes from
 * platform-data.properties beside this file. It is a billing service too: a balance starts at 0,
 * a consume is refused for want of funds, and only a test's own call to credit() adds money.
 */
package platformserver;

import cn.cymezo.leyun.utils.AuthCode;
import cn.cymezo.leyun.utils.MD5Encrypt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer implements HttpHandler {

	/** One account on the platform. */
	public static class Account {
		public String uid, name, password, imei, sessionkey = "0", passkey;
		public String gender = "1", mobile = "", signature = "", email = "", sina = "0";
		public int credit = 100;
		public double money;
		public final Map<String, String> achievements = new LinkedHashMap<String, String>();
		public final Map<String, String[]> backups = new HashMap<String, String[]>();
		public final List<String[]> dares = new ArrayList<String[]>();
		/** {id, amount, time, status ("1" paid, "0" an order waiting for the card company)} */
		public final List<String[]> charges = new ArrayList<String[]>();
		/** {orderid, amount, time} */
		public final List<String[]> consumes = new ArrayList<String[]>();
		/** uids this account follows */
		public final List<String> follows = new ArrayList<String>();
	}

	private static PlatformServer instance;

	private final Properties data = new Properties();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> passkeys = new HashMap<String, String>();
	/** lbid -> uid -> {score, sname, os_type} */
	private final Map<String, Map<String, String[]>> boards = new HashMap<String, Map<String, String[]>>();
	/** orderid -> {uid, amount} */
	private final Map<String, String[]> orders = new HashMap<String, String[]>();
	/** {from uid, to uid, type ("0" a letter, else a system one), message, msgid, create_time, read_time (UNREAD while unread), uids who deleted it} */
	public final List<String[]> letters = new ArrayList<String[]>();
	static final String UNREAD = "0000-00-00 00:00:00";
	public final List<String> statistics = new ArrayList<String>();
	/** {uid, message, picture size}: pictures posted to Weibo */
	public final List<String[]> pictures = new ArrayList<String[]>();
	/** {uid, what happened, time}: the fresh news friends see */
	public final List<String[]> news = new ArrayList<String[]>();
	/** {uid, username, review, star, create_time, os_type}, newest first */
	public final List<String[]> reviews = new ArrayList<String[]>();
	private int nextUid = 1001;
	private volatile boolean unreachable;

	/**
	 * Starts the JVM's one server (once) and returns this class's store, which then answers it. A
	 * host that loads this class again (another test sandbox) takes the same port over.
	 */
	public static synchronized PlatformServer start() throws IOException {
		if (instance == null) {
			PlatformServer server = new PlatformServer();
			InputStream in = new FileInputStream(new File("stubs/platformserver/platform-data.properties"));
			server.data.load(new InputStreamReader(in, "UTF-8"));
			in.close();
			instance = server;
		}
		HttpServer http = (HttpServer) System.getProperties().get(PlatformServer.class.getName());
		if (http == null) {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 50);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			System.getProperties().put(PlatformServer.class.getName(), http);
		} else {
			http.removeContext("/");
		}
		http.createContext("/", instance);
		return instance;
	}

	/** Forgets every account and everything the requests stored. */
	public synchronized void reset() {
		accounts.clear();
		passkeys.clear();
		boards.clear();
		orders.clear();
		letters.clear();
		statistics.clear();
		reviews.clear();
		news.clear();
		pictures.clear();
		unreachable = false;
	}

	/** While set, every request is dropped unanswered, as a server out of reach. */
	public void setUnreachable(boolean value) {
		unreachable = value;
	}

	/** A test's own top-up of an account's balance: the only way money is added. */
	public synchronized void credit(String uid, double amount) {
		Account a = accounts.get(uid);
		a.money += amount;
		a.charges.add(new String[] { String.valueOf(a.charges.size() + 1), String.valueOf(amount), now(), "1" });
	}

	public synchronized Account account(String uid) {
		return accounts.get(uid);
	}

	public synchronized Account accountByName(String name) {
		for (Account a : accounts.values()) {
			if (a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	/** Registers an account as the registration path does; returns it. */
	public synchronized Account register(String name, String password) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.name = name;
		a.password = password;
		accounts.put(a.uid, a);
		return a;
	}

	/** A score posted from another platform's client (os_type 3 is iPhone), which no Android run can post. */
	public synchronized void putScore(String lbid, String uid, String score, String osType) {
		if (!boards.containsKey(lbid)) {
			boards.put(lbid, new HashMap<String, String[]>());
		}
		boards.get(lbid).put(uid, new String[] { score, score, osType });
	}

	public synchronized String bestScore(String lbid, String uid) {
		Map<String, String[]> board = boards.get(lbid);
		return board == null || board.get(uid) == null ? null : board.get(uid)[0];
	}

	public void handle(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		if (unreachable) {
			ex.close();
			return;
		}
		String path = ex.getRequestURI().getPath().replaceFirst("/uid/\\d+$", "");
		byte[] out;
		String type = "text/xml; charset=UTF-8";
		if (!"POST".equals(ex.getRequestMethod())) {
			out = placeholderPng();
			// A picture's bytes as a plain stream: URL.getContent() then hands back the stream on the JDK too.
			type = "application/octet-stream";
		} else {
			String reply;
			try {
				synchronized (this) {
					reply = answer(path.substring(path.lastIndexOf('/') + 1), fields(body.toString("UTF-8")));
				}
			} catch (RuntimeException e) {
				reply = error("1002");
			}
			out = reply.getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static final Pattern FIELD = Pattern.compile("<(\\w+)\\s*>([^<]*)</\\1\\s*>");

	/** The request's elements; the first of a repeated name wins. Entities are decoded. */
	static Map<String, String> fields(String xml) {
		Map<String, String> f = new HashMap<String, String>();
		// A multipart upload (a picture with its fields): each field is a form-data part.
		Matcher part = Pattern.compile("name=\"(\\w+)\"(; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n").matcher(xml);
		while (part.find()) {
			int end = xml.indexOf("\r\n--", part.end());
			f.put(part.group(1), part.group(2) != null ? String.valueOf(end - part.end()) : xml.substring(part.end(), end));
		}
		Matcher m = FIELD.matcher(xml);
		while (m.find()) {
			if (!f.containsKey(m.group(1))) {
				f.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
						.replace("&apos;", "'").replace("&amp;", "&"));
			}
		}
		return f;
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String ok(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LQdatas><explain><code>0</code></explain>" + body + "</LQdatas>";
	}

	static String error(String code) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LQdatas><explain><code>" + code + "</code></explain></LQdatas>";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String secret(String appid) {
		return data.getProperty("app." + appid + ".secret", "");
	}

	private String userXml(Account a) {
		String avatar = "http://images.example/avatar/" + a.uid + ".png";
		return "<uid>" + a.uid + "</uid><name>" + esc(a.name) + "</name><image_url>" + avatar + "</image_url><avatar>" + avatar
				+ "</avatar><sessionkey>" + a.sessionkey + "</sessionkey><sinamicroblogging>" + a.sina
				+ "</sinamicroblogging><leqiaccount>1</leqiaccount><credit>" + a.credit + "</credit><timekey>" + a.sessionkey
				+ "</timekey><time>" + System.currentTimeMillis() / 1000 + "</time><followerscount>0</followerscount>"
				+ "<friendscount>0</friendscount>" + counts(a) + "<acnum>" + a.achievements.size() + "</acnum><gamenum>1</gamenum><what>" + a.uid + "</what><status>"
				+ (a.name.startsWith("手机用户") ? "1" : "0") + "</status>";
	}

	private String session(Account a) {
		a.sessionkey = MD5Encrypt.toMD5Lower(a.uid + System.nanoTime()).substring(0, 16);
		return ok(userXml(a));
	}

	private String answer(String op, Map<String, String> f) {
		Account me = accounts.get(f.get("uid"));
		for (Account a : accounts.values()) {
			if (me == null && f.containsKey("solekey") && MD5Encrypt.toMD5(a.uid + a.sessionkey).equals(f.get("solekey"))) {
				me = a;
			}
		}
		String appid = f.get("appid");
		if (op.equals("getpasskey")) {
			String key = MD5Encrypt.toMD5Lower(f.get("sign") + System.nanoTime()).substring(0, 12);
			passkeys.put(f.get("sign"), key);
			return ok("<signpasskey>" + key + "</signpasskey>");
		}
		if (op.equals("login")) {
			Account a = accountByName(f.get("username"));
			String key = passkeys.get(f.get("sign"));
			if (a == null || key == null) {
				return error("2003");
			}
			String pwd = AuthCode.authShortCode(f.get("pwd"), "DECODE", MD5Encrypt.toMD5(f.get("sign") + key).toLowerCase(), 0);
			if (!pwd.equals(a.password) && !pwd.equals(MD5Encrypt.toMD5Lower(a.password))) {
				return error("2003");
			}
			return session(a);
		}
		if (op.equals("autologin")) {
			String imei = AuthCode.authShortCode(f.get("imeinumber"), "DECODE",
					MD5Encrypt.toMD5(appid + secret(appid)).toLowerCase(), 0);
			if (imei.length() == 0) {
				return error("3001");
			}
			for (Account a : accounts.values()) {
				if (imei.equals(a.imei)) {
					return session(a);
				}
			}
			Account a = register("手机用户" + nextUid, "");
			a.imei = imei;
			return session(a);
		}
		if (op.equals("registleyun")) {
			if (accountByName(f.get("username")) != null) {
				return error("2012");
			}
			Account a = register(f.get("username"), f.get("pwd"));
			a.mobile = f.get("mobilnum");
			return ok("<uid>" + a.uid + "</uid>");
		}
		if (op.equals("getappinfo")) {
			return ok(data.getProperty("app." + (f.containsKey("showappid") ? f.get("showappid") : appid) + ".info", ""));
		}
		if (op.equals("getnoticeinfo")) {
			return ok("<info>" + data.getProperty("notice", "") + "</info>");
		}
		if (op.equals("addstatisticsstat")) {
			statistics.add(appid);
			return ok("");
		}
		if (op.equals("getadlist")) {
			String list = data.getProperty("ads", "");
			return ok("<count>" + count(list) + "</count>" + list);
		}
		if (op.equals("getleqiclient")) {
			return ok(data.getProperty("leqiclient", ""));
		}
		if (op.equals("recommendgamelist")) {
			int total = Integer.parseInt(data.getProperty("recommended.count", "0"));
			int num = Integer.parseInt(f.get("num"));
			int page = Integer.parseInt(f.get("page"));
			StringBuilder sb = new StringBuilder("<count>" + (total + num - 1) / num + "</count>");
			for (int i = (page - 1) * num + 1; i <= Math.min(total, page * num); i++) {
				sb.append(data.getProperty("recommended", "").replace("{id}", String.valueOf(i)));
			}
			return ok(sb.toString());
		}
		if (op.equals("recommendgameinfo")) {
			return ok(data.getProperty("recommended", "").replace("{id}", f.get("gameid")).replaceAll("</?info>", ""));
		}
		if (op.equals("getdynamiclist")) {
			String list = data.getProperty("dynamics", "");
			return ok("<count>" + count(list) + "</count>" + list);
		}
		if (op.equals("gameraiderslist")) {
			List<String[]> rows = new ArrayList<String[]>();
			String format = "<info><tid>%s</tid><title>%s</title><create_time>%s</create_time></info>";
			for (Matcher m = Pattern.compile(format.replace("%s", "(.*?)")).matcher(data.getProperty("raiders", "")); m.find();) {
				rows.add(new String[] { m.group(1), m.group(2), m.group(3) });
			}
			return ok(page(rows, f, true, format));
		}
		if (op.equals("getreviewlist")) {
			return ok(page(reviews, f, true, "<info><uid>%s</uid><username>%s</username><review>%s</review><star>%s</star><create_time>%s</create_time><os_type>%s</os_type><avatar>http://images.example/avatar/%1$s.png</avatar></info>"));
		}
		if (me == null) {
			return error("2004");
		}
		if (op.equals("usershow")) {
			Account a = accounts.get(f.get("touid"));
			if (a == null) {
				return error("2004");
			}
			return ok("<info><uid>" + a.uid + "</uid><name>" + esc(a.name) + "</name><image_url>http://images.example/avatar/" + a.uid
					+ ".png</image_url><gender>" + a.gender + "</gender><mobilenumber>" + esc(a.mobile) + "</mobilenumber><signature>"
					+ esc(a.signature) + "</signature><email>" + esc(a.email) + "</email><credit>" + a.credit + "</credit>" + counts(a)
					+ "<isfriend>" + (me != null && me.follows.contains(a.uid) ? 1 : 0) + "</isfriend><acnum>" + a.achievements.size()
					+ "</acnum><gamenum>1</gamenum><gamename>史诗防御</gamename></info>");
		}
		if (op.equals("updateuserinfo") || op.equals("updateimeistatus")) {
			if (!me.name.equals(f.get(op.equals("updateuserinfo") ? "name" : "username"))
					&& accountByName(f.get(op.equals("updateuserinfo") ? "name" : "username")) != null) {
				return error("2012");
			}
			me.name = op.equals("updateuserinfo") ? f.get("name") : f.get("username");
			me.gender = f.get("gender");
			me.mobile = f.get("mobilenumber");
			me.signature = f.get("signature");
			if (op.equals("updateuserinfo")) {
				me.email = f.get("email");
			} else {
				me.password = f.get("pwd");
			}
			return ok("");
		}
		if (op.equals("bindingsina")) {
			if (f.get("username").length() == 0 || f.get("pwd").length() == 0) {
				return error("2003");
			}
			me.sina = "1";
			return ok(userXml(me));
		}
		if (op.equals("quitlogin")) {
			me.sessionkey = "0";
			return ok("");
		}
		if (op.equals("relievebindingsina")) {
			me.sina = "0";
			return ok("");
		}
		if (op.equals("getachievementfriendlist") || op.equals("getachievementfanslist")) {
			StringBuilder sb = new StringBuilder();
			int n = 0;
			for (Account a : accounts.values()) {
				boolean linked = op.equals("getachievementfriendlist") ? me.follows.contains(a.uid) : a.follows.contains(me.uid);
				if (linked && a.achievements.containsKey(f.get("acid"))) {
					n++;
					sb.append("<info><friend_id>").append(a.uid).append("</friend_id><name>").append(esc(a.name))
							.append("</name><create_time>").append(a.achievements.get(f.get("acid")))
							.append("</create_time><os_type>2</os_type><image_url>http://images.example/avatar/").append(a.uid)
							.append(".png</image_url><usertype>1</usertype></info>");
				}
			}
			return ok("<count>" + n + "</count>" + sb);
		}
		if (op.equals("getappclubinfo")) {
			int sum = 0, rated = 0, mystar = 0;
			for (int i = reviews.size() - 1; i >= 0; i--) {
				int star = Integer.parseInt(reviews.get(i)[3]);
				sum += star;
				rated += star > 0 ? 1 : 0;
				mystar = star > 0 && reviews.get(i)[0].equals(me.uid) ? star : mystar;
			}
			return ok(data.getProperty("club", "") + "<star>" + (rated == 0 ? data.getProperty("club.star", "0") : String.valueOf(Math.round((float) sum / rated)))
					+ "</star><num>" + reviews.size() + "</num><mystar>" + mystar + "</mystar>");
		}
		if (op.equals("getthisappuserlist") || op.equals("getthisappfriendlist")) {
			List<String[]> rows = new ArrayList<String[]>();
			for (Account a : accounts.values()) {
				boolean linked = op.equals("getthisappuserlist") || ("1".equals(f.get("ftype")) ? me.follows.contains(a.uid) : a.follows.contains(me.uid));
				if (linked && !"0".equals(a.sessionkey)) {
					rows.add(new String[] { a.uid, a.name, "2", now() });
				}
			}
			return ok(page(rows, f, true, "<info><userid>%s</userid><username>%s</username><avatar>http://images.example/avatar/%1$s.png</avatar><os_type>%s</os_type><create_time>%s</create_time></info>"));
		}
		if (op.equals("leqistatusesfriends") || op.equals("statusesfriends") || op.equals("searchfriend")) {
			Account of = op.equals("leqistatusesfriends") && accounts.containsKey(f.get("fuid")) ? accounts.get(f.get("fuid")) : me;
			String type = op.equals("statusesfriends") ? "1" : f.get("list_type");
			List<String[]> rows = new ArrayList<String[]>();
			for (Account a : accounts.values()) {
				boolean follows = of.follows.contains(a.uid), fan = a.follows.contains(of.uid);
				boolean in = op.equals("searchfriend") ? a != me && a.name.contains(f.get("keyword"))
						: "1".equals(type) ? follows : "2".equals(type) ? fan : follows && fan;
				if (in) {
					rows.add(new String[] { a.uid, a.name, String.valueOf(a.credit), me.follows.contains(a.uid) ? "1" : "0" });
				}
			}
			return ok(page(rows, f, true, "<info><fuid>%s</fuid><name>%s</name><image_url>http://images.example/avatar/%1$s.png</image_url><credit>%s</credit><isfriend>%s</isfriend><usertype>1</usertype><recentlyplay>史诗防御</recentlyplay><os_type>2</os_type><sdk_uid>%1$s</sdk_uid><inlewan>1</inlewan></info>"));
		}
		if (op.equals("sinastatusesfriends") || op.equals("sinausersearch")) {
			return ok("<count>0</count>");
		}
		if (op.equals("addfriend") || op.equals("createfriendships")) {
			Account to = accounts.get(f.get("touid"));
			if (to == null) {
				return error("2007");
			}
			if (to == me) {
				return error("2009");
			}
			if (me.follows.contains(to.uid)) {
				return error("2008");
			}
			me.follows.add(to.uid);
			news.add(new String[] { me.uid, "关注了 " + to.name, now() });
			return ok("");
		}
		if (op.equals("relievefriend") || op.equals("destroyfriendships") || op.equals("relievefans")) {
			Account to = accounts.get(f.get("touid"));
			if (to == null) {
				return error("2007");
			}
			if (op.equals("relievefans") || "2".equals(f.get("type"))) {
				to.follows.remove(me.uid);
			} else {
				me.follows.remove(to.uid);
			}
			return ok("");
		}
		if (op.equals("getfriendscounts")) {
			Account a = accounts.containsKey(f.get("touid")) ? accounts.get(f.get("touid")) : me;
			return ok(counts(a).replace("fansfriendnum", "eachfansnum"));
		}
		if (op.equals("getfriendnews")) {
			Account of = accounts.containsKey(f.get("target")) ? accounts.get(f.get("target")) : me;
			List<String[]> rows = new ArrayList<String[]>();
			for (int i = news.size() - 1; i >= 0; i--) {
				String[] n = news.get(i);
				if (of.follows.contains(n[0]) || n[0].equals(of.uid)) {
					rows.add(new String[] { n[0], accounts.get(n[0]).name, n[1], n[2] });
				}
			}
			f.put("num", f.get("number"));
			return ok(page(rows, f, true, "<element><uid>%s</uid><username>%s</username><avatar>http://images.example/avatar/%1$s.png</avatar><content>%s</content><createtime>%s</createtime></element>")
					.replaceFirst("^<count>(\\d+)</count>", "<pagecount>$1</pagecount>"));
		}
		if (op.equals("usergamelist")) {
			String list = data.getProperty("usergames", "");
			return ok("<count>1</count>" + list);
		}
		if (op.equals("addstarreview")) {
			reviews.add(0, new String[] { me.uid, me.name, f.get("review"), f.get("star"), now(), f.get("os_type") });
			return ok("");
		}
		if (op.equals("getmarquee")) {
			int unread = 0;
			for (String[] l : letters) {
				unread += l[1].equals(me.uid) && l[6].equals(UNREAD) ? 1 : 0;
			}
			return ok("<info><loginaward>0</loginaward><lastleaderboardcompare>不变</lastleaderboardcompare><newachievementname>没有</newachievementname><newmessage>"
					+ unread + "</newmessage><newfiend>0</newfiend><leaderboardinfo></leaderboardinfo><ranking>0</ranking><achievementcount>"
					+ me.achievements.size() + "</achievementcount><newthing>0</newthing></info>");
		}
		if (op.equals("getleaderboardlist")) {
			String list = data.getProperty("leaderboards", "");
			return ok("<count>" + (count(list) + 14) / 15 + "</count><imageCom>http://images.example</imageCom>" + list);
		}
		if (op.equals("addboardinfoforlewan")) {
			Map<String, String[]> board = boards.get(f.get("lbid"));
			if (board == null) {
				boards.put(f.get("lbid"), board = new HashMap<String, String[]>());
			}
			String[] old = board.get(me.uid);
			if (old == null || Long.parseLong(old[0]) < Long.parseLong(f.get("score"))) {
				board.put(me.uid, new String[] { f.get("score"), f.get("sname"), f.get("os_type") });
				news.add(new String[] { me.uid, "在排行榜 " + f.get("lbid") + " 得了 " + f.get("score") + " 分", now() });
			}
			return ok("");
		}
		if (op.equals("getleaderboardsublist")) {
			return leaderboard(me, f);
		}
		if (op.equals("getachievementlist")) {
			String list = data.getProperty("achievements", "");
			return ok("<count>" + count(list) + "</count><update_time>1300000000</update_time><imageCom>http://images.example</imageCom>" + list);
		}
		if (op.equals("getuserachievementinfo")) {
			StringBuilder sb = new StringBuilder("<count>" + me.achievements.size() + "</count>");
			for (Map.Entry<String, String> e : me.achievements.entrySet()) {
				sb.append("<info><acid>").append(e.getKey()).append("</acid><sub_acid>0</sub_acid><time>").append(e.getValue())
						.append("</time><shareid>").append(e.getKey()).append("</shareid></info>");
			}
			return ok(sb.toString());
		}
		if (op.equals("updateuseracInfoforlewan")) {
			if (!data.getProperty("achievements", "").contains("<acid>" + f.get("acid") + "</acid>")) {
				return error("4008");
			}
			if (!me.achievements.containsKey(f.get("acid"))) {
				me.achievements.put(f.get("acid"), now());
				news.add(new String[] { me.uid, "解锁了成就 " + f.get("acid"), now() });
			}
			return ok("");
		}
		if (op.equals("getuserbalance")) {
			return "<LQdatas><error>0</error><leqimoney>" + me.money + "</leqimoney></LQdatas>";
		}
		if (op.equals("usercost") && f.containsKey("orderid")) {
			double amount = Double.parseDouble(f.get("lemoney"));
			if (amount < 0) {
				return error("6001");
			}
			if (orders.containsKey(f.get("orderid"))) {
				return error("6006");
			}
			if (amount > me.money) {
				return error("4001");
			}
			me.money -= amount;
			orders.put(f.get("orderid"), new String[] { me.uid, f.get("lemoney") });
			me.consumes.add(new String[] { f.get("orderid"), f.get("lemoney"), now() });
			return ok("");
		}
		if (op.equals("usercost")) {
			int peas = (int) Double.parseDouble(f.get("lemoney"));
			if (peas > me.credit) {
				return error("4001");
			}
			me.credit -= peas;
			return ok("<credit>" + me.credit + "</credit>");
		}
		if (op.equals("returnconslemoney")) {
			String[] order = orders.remove(f.get("orderid"));
			if (order == null) {
				return error("6004");
			}
			me.money += Double.parseDouble(order[1]);
			return ok("");
		}
		if (op.equals("sendpicweibo")) {
			if (!"1".equals(me.sina)) {
				return error("2020");
			}
			for (String name : f.keySet()) {
				if (!name.matches("message|sign|uid|appid|solekey|signkey")) {
					pictures.add(new String[] { me.uid, f.get("message"), f.get(name) });
				}
			}
			return ok("");
		}
		if (op.equals("finances") || op.equals("userpaylist")) {
			StringBuilder sb = new StringBuilder();
			List<String[]> rows = op.equals("finances") ? me.charges : me.consumes;
			for (int i = rows.size() - 1; i >= 0; i--) {
				String[] r = rows.get(i);
				sb.append(op.equals("finances") ? "<info><id>" + r[0] + "</id><payments_id>" + r[0] + "</payments_id><amount>" + r[1]
						+ "</amount><dateline>" + r[2] + "</dateline><pay_fee>" + r[1] + "</pay_fee><pay_status>" + r[3]
						+ "</pay_status><pay_type_id>1</pay_type_id></info>" : "<payinfo><id>" + esc(r[0]) + "</id><appid>" + appid
						+ "</appid><app_name>史诗防御</app_name><lemoney>" + r[1] + "</lemoney><create_time>" + r[2]
						+ "</create_time><status>1</status></payinfo>");
			}
			return ok("<count>" + rows.size() + "</count>" + sb);
		}
		if (op.equals("send")) {
			if (f.get("cardnumber").length() == 0 || f.get("cardpwd").length() == 0) {
				return error("1001");
			}
			me.charges.add(new String[] { String.valueOf(me.charges.size() + 1), f.get("orderamount"), now(), "0" });
			return ok("<tidemt>" + me.charges.size() + "</tidemt>");
		}
		if (op.equals("smsmessage")) {
			return ok(data.getProperty("smscharge", ""));
		}
		if (op.equals("iserroruser")) {
			return ok("");
		}
		if (op.equals("getdekaronlist")) {
			String list = data.getProperty("challenges", "");
			return ok("<count>" + count(list) + "</count>" + list);
		}
		if (op.equals("getfriendfordare") || op.equals("getfansfordare")) {
			List<String[]> rows = new ArrayList<String[]>();
			for (Account a : accounts.values()) {
				boolean linked = op.equals("getfriendfordare") ? me.follows.contains(a.uid) : a.follows.contains(me.uid);
				if (linked && a.backups.containsKey(f.get("drid"))) {
					rows.add(new String[] { a.uid, a.name, a.backups.get(f.get("drid"))[0], a.backups.get(f.get("drid"))[1] });
				}
			}
			return ok(page(rows, f, true, "<info><fuid>%s</fuid><name>%s</name><image_url>http://images.example/avatar/%1$s.png</image_url><score>%s</score><score_name>%s</score_name></info>"));
		}
		if (op.equals("getmydarelist")) {
			List<String[]> rows = new ArrayList<String[]>();
			int[] results = new int[4];
			for (int i = me.dares.size() - 1; i >= 0; i--) {
				String[] d = me.dares.get(i);
				Account other = accounts.get(d[1]);
				results[Integer.parseInt(d[4])]++;
				rows.add(new String[] { String.valueOf(i + 1), d[0], me.uid, me.name, d[2], d[1], other == null ? "" : other.name, d[3], d[4], d[5] });
			}
			return ok("<win>" + results[1] + "</win><tie>" + results[2] + "</tie><lost>" + results[3] + "</lost>"
					+ page(rows, f, true, "<info><daid>%s</daid><drid>%s</drid><userid>%s</userid><username>%s</username><score>%s</score><other_userid>%s</other_userid><other_username>%s</other_username><other_score>%s</other_score><result>%s</result><create_time>%s</create_time><avatar>http://images.example/avatar/%3$s.png</avatar><other_avatar>http://images.example/avatar/%6$s.png</other_avatar></info>"));
		}
		if (op.equals("getdarereserve")) {
			Account other = accounts.get(f.get("dare_uid"));
			String[] backup = other == null ? null : other.backups.get(f.get("drid"));
			if (backup == null) {
				return ok("<fuid>" + f.get("dare_uid") + "</fuid>");
			}
			return ok("<fuid>" + other.uid + "</fuid><name>" + esc(other.name) + "</name><score>" + backup[0]
					+ "</score><score_name>" + esc(backup[1]) + "</score_name>");
		}
		if (op.equals("updatedarereserve")) {
			me.backups.put(f.get("drid"), new String[] { f.get("score"), f.get("score_name") });
			return ok("");
		}
		if (op.equals("finishdareinfoforlewan")) {
			String[] results = f.get("result").replaceAll("^,|,$", "").split(",");
			String[] others = f.get("other_uid").replaceAll("^,|,$", "").split(",");
			String[] scores = f.get("other_score").replaceAll("^,|,$", "").split(",");
			int bet = (int) Double.parseDouble(f.get("credit"));
			for (int i = 0; i < results.length && results[i].length() > 0; i++) {
				me.credit += "1".equals(results[i]) ? bet : "3".equals(results[i]) ? -bet : 0;
				me.dares.add(new String[] { f.get("drid"), others[i], f.get("score"), scores[i], results[i], now() });
			}
			return "<LQdatas><explain><code>0</code></explain><credit>" + me.credit + "</credit></LQdatas>";
		}
		if (op.equals("sendmessageforlewan")) {
			// One receiver by uid or name, or several as ",uid,uid,"; anything else goes to no one ("0").
			String[] names = f.get("tousername").contains(",") ? f.get("tousername").replaceAll("^,|,$", "").split(",")
					: new String[] { f.get("tousername") };
			for (String name : names) {
				Account to = accounts.containsKey(name) ? accounts.get(name) : accountByName(name);
				letters.add(letter(me.uid, to == null ? "0" : to.uid, "0", f.get("message")));
			}
			return ok("");
		}
		if (op.equals("getmessagelistbylewan")) {
			List<String[]> box = new ArrayList<String[]>();
			for (int i = letters.size() - 1; i >= 0; i--) {
				String[] l = letters.get(i);
				if (l["2".equals(f.get("type")) ? 1 : 0].equals(me.uid) && !l[7].contains("," + me.uid + ",")) {
					box.add(letterRow(l));
				}
			}
			return ok(page(box, f, true, "<info><msgid>%s</msgid><sender_id>%s</sender_id><sender_name>%s</sender_name><sender_avatar>%s</sender_avatar><to_id>%s</to_id><to_name>%s</to_name><to_avatar>%s</to_avatar><msg>%s</msg><type>%s</type><create_time>%s</create_time><read_time>%s</read_time><sender_ostype>2</sender_ostype><to_ostype>2</to_ostype></info>"));
		}
		if (op.equals("readmessageforlewan") || op.equals("delmessageforlewan")) {
			String ids = "," + f.get("msgid") + ",";
			boolean found = false;
			for (String[] l : letters) {
				boolean mine = (l[0].equals(me.uid) || l[1].equals(me.uid)) && !l[7].contains("," + me.uid + ",");
				if (mine && (ids.contains("," + l[4] + ",") || "1".equals(f.get("delall")))) {
					found = true;
					if (op.equals("delmessageforlewan")) {
						l[7] += me.uid + ",";
					} else {
						if (l[1].equals(me.uid) && l[6].equals(UNREAD)) {
							l[6] = now();
						}
						String[] r = letterRow(l);
						return ok(String.format("<info><msgid>%s</msgid><sender_id>%s</sender_id><sender_name>%s</sender_name><sender_avatar>%s</sender_avatar><to_id>%s</to_id><to_name>%s</to_name><to_avatar>%s</to_avatar><msg>%s</msg><type>%s</type><create_time>%s</create_time><read_time>%s</read_time></info>", (Object[]) esc(r)));
					}
				}
			}
			return found ? ok("") : error("1001");
		}
		if (op.equals("sendsharetolewan") || op.equals("sendfeelmaglewan")) {
			letters.add(letter(me.uid, "0", "3", f.containsKey("comment") ? f.get("comment") : f.get("message")));
			return ok("");
		}
		return error("1001");
	}

	/** fansnum, friendnum (follows) and fansfriendnum (both ways) of an account. */
	private String counts(Account a) {
		int fans = 0, each = 0;
		for (Account b : accounts.values()) {
			fans += b.follows.contains(a.uid) ? 1 : 0;
			each += b.follows.contains(a.uid) && a.follows.contains(b.uid) ? 1 : 0;
		}
		return "<fansnum>" + fans + "</fansnum><friendnum>" + a.follows.size() + "</friendnum><fansfriendnum>" + each + "</fansfriendnum>";
	}

	private String[] letter(String from, String to, String type, String message) {
		return new String[] { from, to, type, message, String.valueOf(letters.size() + 1), now(), UNREAD, "," };
	}

	/** A letter as the list rows give it: msgid, sender id, name, avatar, receiver id, name, avatar, text, type, times. */
	private String[] letterRow(String[] l) {
		Account from = accounts.get(l[0]), to = accounts.get(l[1]);
		return new String[] { l[4], l[0], from == null ? "" : from.name, "http://images.example/avatar/" + l[0] + ".png", l[1],
				to == null ? "" : to.name, "http://images.example/avatar/" + l[1] + ".png", l[3], l[2], l[5], l[6] };
	}

	private static String[] esc(String[] row) {
		String[] r = new String[row.length];
		for (int i = 0; i < row.length; i++) {
			r[i] = esc(row[i]);
		}
		return r;
	}

	/** One page (fields page and num) of rows in the given row format, after the total count. */
	private static String page(List<String[]> rows, Map<String, String> f, String format) {
		return page(rows, f, false, format);
	}

	/** As page, with the count as the number of pages where the client pages by it. */
	private static String page(List<String[]> rows, Map<String, String> f, boolean pages, String format) {
		int num = Integer.parseInt(f.containsKey("num") ? f.get("num") : "15");
		int page = Integer.parseInt(f.containsKey("page") ? f.get("page") : "1");
		StringBuilder sb = new StringBuilder("<count>" + (pages ? (rows.size() + num - 1) / num : rows.size()) + "</count>");
		for (int i = (page - 1) * num; i < Math.min(rows.size(), page * num); i++) {
			Object[] row = rows.get(i).clone();
			for (int j = 0; j < row.length; j++) {
				row[j] = esc((String) row[j]);
			}
			sb.append(String.format(format, row));
		}
		return sb.toString();
	}

	private static int count(String list) {
		return list.split("<info>", -1).length - 1;
	}

	private String leaderboard(Account me, Map<String, String> f) {
		String lbid = f.get("lbid");
		boolean all = "0".equals(f.get("os_type"));
		List<String[]> rows = new ArrayList<String[]>();
		Map<String, String[]> board = boards.get(lbid);
		if (board != null) {
			for (Map.Entry<String, String[]> e : board.entrySet()) {
				if (all || "2".equals(e.getValue()[2])) {
					rows.add(new String[] { e.getKey(), e.getValue()[0], e.getValue()[1], e.getValue()[2] });
				}
			}
		}
		rows.sort((a, b) -> Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1])));
		Matcher name = Pattern.compile("<lbid>" + Pattern.quote(lbid) + "</lbid><name>([^<]*)</name>").matcher(data.getProperty("leaderboards", ""));
		int num = Integer.parseInt(f.containsKey("num") ? f.get("num") : "15");
		int page = Integer.parseInt(f.containsKey("page") ? f.get("page") : "1");
		StringBuilder sb = new StringBuilder("<count>" + (rows.size() + num - 1) / num + "</count><imageCom>http://images.example</imageCom><lbname>"
				+ (name.find() ? name.group(1) : "") + "</lbname>");
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i)[0].equals(me.uid)) {
				sb.append("<myleaderboardinfo><myuid>").append(me.uid).append("</myuid><myname>").append(esc(me.name))
						.append("</myname><myavatar>http://images.example/avatar/").append(me.uid).append(".png</myavatar><myscore>")
						.append(rows.get(i)[1]).append("</myscore><mysname>").append(esc(rows.get(i)[2])).append("</mysname><myranking>")
						.append(i + 1).append("</myranking><myos_type>").append(rows.get(i)[3]).append("</myos_type></myleaderboardinfo>");
			}
		}
		for (int i = (page - 1) * num; i < Math.min(rows.size(), page * num); i++) {
			Account a = accounts.get(rows.get(i)[0]);
			sb.append("<info><uid>").append(a.uid).append("</uid><name>").append(esc(a.name))
					.append("</name><avatar>http://images.example/avatar/").append(a.uid).append(".png</avatar><score>")
					.append(rows.get(i)[1]).append("</score><sname>").append(esc(rows.get(i)[2])).append("</sname><os_type>")
					.append(rows.get(i)[3]).append("</os_type></info>");
		}
		return ok(sb.toString());
	}

	/** The one image every picture URL gets: a small solid square. */
	private static byte[] placeholderPng() {
		return java.util.Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGMwTjtDEmIY1TCqYfhqAAAyDmUQmz6KNwAAAABJRU5ErkJggg==");
	}
}
