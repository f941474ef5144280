/*
 * Holds the Simplified Chinese UI text, digit-glyph tables and achievement index constants for the
 * game. init() copies every non-final field into the same-named static fields of Lan and sets
 * Lan.TYPE to 1. Code that reads Lan gets these texts only after init() has run. Arrays are
 * assigned by reference, so Lan and this class then share the same array objects, and a change
 * made to an element through one shows through the other.
 */
package com.ralrelio.epicdefense.lan;

public class CN {

	/**
	 * Character set for one digit font: ten digits, a slash and a space. Its cell size is given by
	 * chr4Width and chr4Height, and init() copies all three values together.
	 */
	public static char[] chr4 = {
		'0','1','2','3','4','5','6','7','8','9','/',' ',
	};
	public static int chr4Width  = 15;
	public static int chr4Height = 18;
	
	/**
	 * Like chr4 but with no slash (11 entries), and with a smaller 10 by 12 cell size.
	 */
	public static char[] chr5 = {
		'0','1','2','3','4','5','6','7','8','9',' ',
	};
	public static int chr5Width  = 10;
	public static int chr5Height = 12;
	
	/**
	 * Unlike chr4 and chr5, this set has no width or height fields here, so init() copies only the
	 * array.
	 */
	public static char[] chr6 = {
		'0','1','2','3','4','5','6','7','8','9','+',' ',
	};
	
	/**
	 * Has 21 entries, one for each achievement constant below, indexed by that constant. For
	 * example, KILL_5000 = 4 selects the fifth line, about killing 5000 enemies, and FINISH_5 = 20
	 * selects the last.
	 */
	public static String[] achieveInfos0 = {
			"完成一场简单的战斗",
			"完成一场中等难度的战斗",
			"完成一场困难的战斗",
			"杀死1000个敌人",
			"杀死5000个敌人",
			"杀死10000个敌人",
			"获取5000000总分",
			"获取10000000总分",
			"获取20000000总分",
			"无尽模式防守100拨",
			"无尽模式防守200拨",
			"无尽模式防守300拨",
			"完成一场完美的战役",
			"仅剩1条命完成一场战役",
			"在一关中建造所有种类的塔",
			"积攒10个同色宝石",
			"积攒25个同色宝石",
			"积攒50个同色宝石",
			"完成所有关卡并获得3星评价",
			"完成所有关卡并获得4星评价",
			"完成所有关卡并获得5星评价",
		};
	
	/**
	 * These upgrade descriptions are in English, while the other strings are Chinese. There are 23
	 * entries, mostly attack-power and range pairs per tower, ending with lives, stones and
	 * auto-pick.
	 */
	public static String[] shopInfos0 = {
		"attack power of volcano",
		"combat range of volcano",
		"attack power of flame",
		"flame sphere",
		"attack power of fire arrows",
		"combat range of guard tower",
		"attack power of chain lightning",
		"combat range of chain lightning",
		"attack power of thunder",
		"combat range of thunder",
		"attack power of ball lightning",
		"combat range of ball lightning",
		"attack power of steam blaster",
		"combat range of steam blaster",
		"attack power of arcane tower",
		"combat range of arcane tower",
		"frost time",
		"combat range of iceberg",
		"multiple the attack power of holy light",
		"combat range of holy light tower",
		"extra lives",
		"extra stones",
		"auto pick stones",
	};
	
	/**
	 * Holds 21 level names, from the first trial valley to the final dark gate.
	 */
	public static String[] mapNames = {
			"试炼谷",
			"契特森林",
			"黄金森林",
			"失落的圣殿",
			"号角堡",
			"荒漠之地",
			"战争平原",
			"灰森林",
			"卫戍之丘",
			"瘟疫之地",
			"死亡矿井",
			"荒地",
			"诅咒神庙",
			"西部荒野",
			"阳光湿地",
			"太阳之井林地",
			"荆棘谷",
			"幽暗城",
			"红岩高地",
			"诅咒之地",
			"黑暗之门",
		};
	
	public static String getMorePoint = "需要更多金币！点击购买相应的金币！";
	public static String autoContinue = "游戏已经从上个自动存档点恢复";
	public static String version = "";
	
	/**
	 * The first ten names are in the same order as the ten entries of towerDescription, from
	 * volcano to holy light tower. The last three are the non-tower purchases: extra lives, extra
	 * gems and auto-pick.
	 */
	public static String[] shopItemName = {
			"火山",
			"火焰喷射塔",
			"箭塔",
			"闪电链塔",
			"雷神塔",
			"闪电球塔",
			"蒸汽冲击波塔",
			"奥术魔法塔",
			"冰山",
			"圣光塔",
			"额外的生命",
			"额外的钻石",
			"自动拾取",
		};
	
	public static String[] menuStr = {
		"重新开始",
		"保存游戏",
		"声音 ",
		"返回游戏",
		"回主菜单",
		"单位升级",
	};
	/**
	 * Holds the two sound-state labels, on then off, shown with the sound entry of menuStr.
	 */
	public static String[] sndStr = {
		"开","关",
	};
	
	public static String help = "帮助";		
	public static String achievement = "成就";	
	public static String hiscore = "高分";
	// about towers
	public static String[] towerDescription = {
		"每次喷发对周围敌人造成伤害",
		"喷射火焰灼烧敌人，造成持续伤害",
		"发射燃烧的箭，可以同时打击多个目标",
		"闪电链可以攻击一连串的敌人",
		"从空中召唤一道闪电击中敌人，造成巨大伤害",
		"闪电球击中敌人可能造成眩晕",
		"使用蒸汽冲击波攻击周围的敌人并造成减速",
		"发射魔法球打击一个范围内的多个敌人",
		"发射冰块攻击敌人并冻结敌人",
		"对带符文的单位造成数倍的伤害",
	};
	
	/**
	 * Holds a confirm label, a warning that turning sound on may crash some devices, and a dismiss
	 * label.
	 */
	public static String[] infofor9100 = {
		"确定", 
		"在I9100等机型上开启声音可能引起程序崩溃",
		"知道了",
		};
	
	public static String[] mainMenuStrs = {
		"继续游戏","开始游戏","单位升级","我的地盘","更多免费游戏",
	};
	public static String[] modeMenu = {
		"通关评价","最高得分","游戏模式","游戏难度"
	};
	public static String total = "总分:";
	public static String shop = "单位升级";
	public static String Stun = "眩晕";
	public static String spell = "符咒";	
	public static String power = "攻击力";
	public static String freq = "频率";
	public static String rangeStr = "范围";
	public static String max = "满级";
	
	public static String lifeStr = "生命";
	public static String startLifeAdd = "初始生命 +";	
		
	public static String autoPick = "自动拾取";
	public static String autopickget = "自动拾取（已经获得）";
	public static String got = "获取";
	
	public static String stone = "宝石";
	public static String StartTone = "初始宝石";
	public static String coin = "金币";
	
	public static String level = "关卡";
	public static String unlock = "解锁";
	public static String saveTip = "需要SD卡存储游戏.";
	public static String savesucess = "保存成功!";
	public static String gameFinish = "你完成了所有的关卡.";	
	public static String tounlock = "解锁";
	public static String finish = "完成";
	
	
	public static String[] diffStr = {
		"简单","中等","困难",
	};
	public static String[] modeStr = {
		"普通","无尽",
	};
	
	// Purchase items
	// coins for IAB
	public static String iap = "商店";
	/**
	 * Paired with iapPrice by index; both arrays have six entries. For example, index 1 shows 2100
	 * coins for 2.0 yuan.
	 */
	public static String[] iapSum = {
			"1000 金币"," 2100 金币","3200 金币","4300金币",
			"5400 金币","6500 金币"
	};
	public static String[] iapPrice = {
			"￥ 1.0","￥ 2.0","￥ 3.0","￥ 4.0",
			"￥ 5.0","￥ 6.0"
	};
	
	/**
	 * Credit groups: each heading is followed by its entries, and an empty string marks the gap
	 * before the next heading.
	 */
	public static String[] aboutInfos = {
		"美术设计","张三","李四","",
		"程序","Coder","",
		"声音和音乐","www.sound-studio.example","",
		"Nova Games","荣誉出品",
	};
	
	public static String credits = "开发人员";
	
	public static String skipTut = "跳过教学";
	public static String[] tut = {
		"拖拽塔的图标到地图上来建造一座基础防御塔",
		"拖拽不同属性的宝石到基础塔上可以增强它的能力",
		"镶嵌三个宝石可以使基础塔变身为高级塔",
		"拖拽鹤嘴锄到防御塔上可以拆除防御塔，并收回一半的建造费用",
	};
	
	/**
	 * Indices into achieveInfos0, numbered 0 to 20 with no gaps. These constants are not copied by
	 * init().
	 */
	public static final int FINISH_EASY = 0;
	public static final int FINISH_MEDIUM = 1;
	public static final int FINISH_HARD = 2;
	public static final int KILL_1000 = 3;
	public static final int KILL_5000 = 4;
	public static final int KILL_10000 = 5;
	public static final int SCORE_5M = 6;
	public static final int SCORE_10M = 7;
	public static final int SCORE_20M = 8;
	public static final int DEF_100 = 9;
	public static final int DEF_200 = 10;
	public static final int DEF_300 = 11;
	public static final int PERFECT = 12;
	public static final int ONE_LIFE = 13;
	public static final int ALL_TOWER = 14;
	public static final int SAVE_10_RED = 15;
	public static final int SAVE_25_BLUE = 16;
	public static final int SAVE_50_YELLOW = 17;
	public static final int FINISH_3 = 18;
	public static final int FINISH_4 = 19;
	public static final int FINISH_5 = 20;
	
	/**
	 * Publishes this language by assigning each field to its counterpart in Lan. Running init()
	 * again only reassigns the same references.
	 */
	public static void init() {
		Lan.TYPE = 1;
		Lan.aboutInfos = aboutInfos;
		Lan.diffStr = diffStr;
		Lan.modeStr = modeStr;
		
		Lan.chr4 = chr4;
		Lan.chr4Width = chr4Width;
		Lan.chr4Height = chr4Height;
		
		Lan.chr5  = chr5;
		Lan.chr5Width = chr5Width;
		Lan.chr5Height = chr5Height;
		
		Lan.chr6   = chr6;
		Lan.achieveInfos0 = achieveInfos0;
		Lan.mapNames = mapNames;
		Lan.shopInfos0 = shopInfos0;
		
		Lan.getMorePoint = getMorePoint;
		Lan.autoContinue = autoContinue;
		Lan.version = version;
		
		Lan.shopItemName = shopItemName;	
		Lan.menuStr = menuStr; 	
		Lan.sndStr = sndStr;
		
		Lan.help = help;		
		Lan.achievement = achievement;	
		Lan.hiscore = hiscore;
		
		Lan.mainMenuStrs = mainMenuStrs;
		Lan.modeMenu = modeMenu;
		Lan.total = total;
		Lan.shop = shop;
		
		Lan.Stun = Stun;
		Lan.spell = spell;
		Lan.power = power;
		Lan.freq = freq;
		Lan.rangeStr = rangeStr;
		
		Lan.max = max;
		Lan.lifeStr = lifeStr;
		Lan.startLifeAdd = startLifeAdd;
		Lan.autoPick = autoPick;
		Lan.autopickget = autopickget;
		
		Lan.got = got;
		Lan.stone = stone;
		Lan.StartTone = StartTone;
		Lan.coin = coin;
		
		Lan.level = level;
		Lan.unlock = unlock;
		Lan.saveTip = saveTip;
		Lan.savesucess = savesucess;
		Lan.gameFinish = gameFinish;	
		
		Lan.tounlock = tounlock;
		Lan.finish = finish;
		
		Lan.iapPrice = iapPrice;
		Lan.iapSum  = iapSum;
		
		Lan.iap = iap;
		Lan.credits = credits;
		
		Lan.towerDescription = towerDescription;
		Lan.skipTut = skipTut;
		Lan.tut = tut;
		Lan.infofor9100 = infofor9100;
	}
}
