/*
 * Holds static lookup tables for emoticons, reactions and moods, plus a singleton that turns
 * emoticon codes inside text into inline images. init(context) must run before getInstance returns
 * non-null. Its constructor compiles one regex alternation over emoticonCodes then
 * customEmoticonCodes, builds a code-to-drawable map from the same two tables, and appends
 * reactionCodes to the static reactionCodeList. replaceWithIcons matches with that pattern and
 * looks each match up in the map. getAltText and getIconForCode find a reaction code's index in
 * reactionCodeList and read actionPastTenses or actionIcons at that index. Parallel arrays are
 * matched by index, so their lengths and order must stay in step.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileResources {
	
	/**
	 * Null until init runs; every init call builds a fresh instance and replaces this one.
	 */
	private static ProfileResources instance;
	
	/**
	 * Compiled once per instance from emoticonCodes and customEmoticonCodes; replaceWithIcons
	 * relies on it matching exactly the keys of emoticonIconMap.
	 */
	private final Pattern emoticonPattern;
	/**
	 * Held only so replaceWithIcons can create ImageSpans.
	 */
	private final Context context;
	
    /**
     * Raw map from each emoticon or custom code String to its boxed drawable id, so readers cast
     * values to Integer.
     */
    public HashMap emoticonIconMap;

	/**
	 * emoticonCodes, emoticonNames and emoticonIcons are parallel, with index i of each describing
	 * one emoticon; for example, index 0 is ":-)", "Happy", smile. Codes are matched literally and
	 * case-sensitively, and in the listed order, because a regex alternation takes the first
	 * alternative that matches at a position. A code placed before a longer code it prefixes would
	 * therefore hide the longer one. The literal ":-\\" holds colon, hyphen and one backslash, and
	 * "\\m/" likewise holds one backslash.
	 */
	public static final String[] emoticonCodes = {":-)",		":-(",			"=-O",				":bye:",				":O",
												  "o_O",		":-$",			":-[",				"B-)",					":-D",
												  ":2D:",		":2up:",		":-X",				":-P",					"x-(",
												  ":-\\",		"=)",			":evil:",			":roll:",				";-)",
												  ":hi:",		":pac:",		":'(",				":ok:",					":-!",
												  ":cheer:",	":love:",		":sick:",			":excit:",				":dance:",
												  ":win:",		":hug:",		":-*",				":yes:",				":no:",
												  ":yawn:",		":-k",			":wall:",			":-w:",					"O:-)",
												  ":welcome:",	"\\m/",			":party:",			":-h",					":thx:",
												  ":master:",	":sorry:",		":shoot:",			":?what:",				":smart:",
												  ":D",			":v:",			":-o",				"=P",					":pray:",
												  "^_^",		"8-)",			":clap:",			":o)",					":call:",	
												  "=(",			":slap:",		":hand:",			":rose:",				":flirt:",
												  ":-/",		":-3",			":kick:",			":quit:",				":yuk:",
												  ":-B",		":stop:"};
	/**
	 * Display names read by index alongside emoticonCodes; buildPattern and buildIconMap are built
	 * without them.
	 */
	public static final String[] emoticonNames ={"Happy",		"Sad",			"Surprised",		"Wave",					"Yelling",
												 "Confused",	"Money",		"Embarrassed",		"Cool",					"Laughing",
												 "Thumb Down",	"Thumb Up",		"Silent",			"Lick",					"Mad",
												 "Unsure",		"Whistle",		"Devil",			"Rolling Eyes",			"Wink",
												 "Hi",			"Pacman",		"Cry",				"OK",					"Foot in Mouth",
												 "Cheer",		"Love",			"Sick",				"Excited",				"Dance",
												 "Winner",		"Hug",			"Kiss",				"Yes",					"No",
												 "Yawn",		"ROTFLOL",		"Frustrated",		"Worship",				"Angel",
												 "Welcome",		"Rock on",		"Party",			"Help",					"Thanks",	
												 "Yes Master",	"Sorry",		"Shoot",			"What?!",				"Smart",
												 "Grin",		"Peace",		"Upset",			"Drooling",				"Pray",
												 "Love Eyes",	"Dork",			"Clap",				"Clown",				"Call",
												 "Broken Heart","Slap",			"Shake Hand",		"Send Rose",			"Flirty",
												 "Duh!",		"Cuddle up",	"Kick",				"Give up",				"Yuk",
												 "Silly",		"Stop"};
	/**
	 * Drawable ids for emoticonCodes by index. buildIconMap reads emoticonIcons[i] for every i
	 * below emoticonCodes.length, so this array must be at least that long.
	 */
	public static final int[] emoticonIcons ={R.drawable.smile,		R.drawable.sad,		R.drawable.surprised,	R.drawable.wave,		R.drawable.yell,
											  R.drawable.confused,  R.drawable.money,	R.drawable.embarrassed,	R.drawable.cool,		R.drawable.laugh,
											  R.drawable.thumbdown, R.drawable.thumbup,	R.drawable.shutup,		R.drawable.lick,		R.drawable.mad,
											  R.drawable.undecided, R.drawable.whistle,	R.drawable.evil,		R.drawable.rolley,		R.drawable.wink,
											  R.drawable.hi,		R.drawable.pacman,	R.drawable.cry,			R.drawable.ok,			R.drawable.foot,
											  R.drawable.cheer,		R.drawable.love,	R.drawable.sick,		R.drawable.stupid,		R.drawable.dance,
											  R.drawable.winner,	R.drawable.hug,		R.drawable.kiss,		R.drawable.yes,			R.drawable.no,	
											  R.drawable.yawn,		R.drawable.funny,	R.drawable.wall,		R.drawable.worship,		R.drawable.angel,
											  R.drawable.welcome,	R.drawable.music,	R.drawable.party,  		R.drawable.help,		R.drawable.thx,
											  R.drawable.master,	R.drawable.sorry,  	R.drawable.shoot,  		R.drawable.what,		R.drawable.smart,
											  R.drawable.grin,		R.drawable.peace,	R.drawable.upset,  		R.drawable.drool,		R.drawable.pray,
											  R.drawable.loveye,	R.drawable.dork,	R.drawable.clap,  		R.drawable.clown,		R.drawable.call,
											  R.drawable.broken,	R.drawable.slap,	R.drawable.hand,  		R.drawable.rose,		R.drawable.flirty,
											  R.drawable.duh,		R.drawable.cuddle,	R.drawable.kick,  		R.drawable.quit,		R.drawable.yuk,
											  R.drawable.silly,		R.drawable.stoppng};
	/**
	 * altEmoticonCodes, altEmoticonNames and altEmoticonIcons are another set of parallel arrays
	 * using the same code, name and icon pairings as the main tables; for example, index 2 is
	 * ":D", "Grin", grin. Neither buildPattern nor buildIconMap reads them.
	 */
	public static final String[] altEmoticonCodes = {":-)",":-(",":D",":-D",":-$",":roll:",":-X",":sick:",
		"=-O",":-\\",";-)",":O",":yuk:","8-)",":clap:","o_O",
		"B-)",":'(",":-[",":-!","^_^","x-(",":no:",":yes:",
		":-o",":love:","=(",":call:",":dance:","=P",":-/",":evil:",":flirt:",":-P",":pac:",":pray:"
	};
	
	public static final String[] altEmoticonNames ={
		"Happy","Sad","Grin","Laughing","Money","Rolling Eyes",			
		"Silent","Sick","Surprised","Unsure","Wink",	
		"Yelling","Yuk","Dork","Clap","Confused",		
		"Cool","Cry","Embarrassed","Foot in Mouth","Love Eyes",		
		"Mad","No","Yes","Upset", "Love",
		"Broken Heart", "Call", "Dance",	"Drooling","Duh!",				
		"Devil","Flirty","Lick",	"Pacman", "Pray"		
	};
		
	public static final int[] altEmoticonIcons = {R.drawable.smile,R.drawable.sad,R.drawable.grin,R.drawable.laugh,R.drawable.money,R.drawable.rolley,R.drawable.shutup,R.drawable.sick,
		R.drawable.surprised,R.drawable.undecided,R.drawable.wink,R.drawable.yell,R.drawable.yuk,R.drawable.dork,R.drawable.clap,R.drawable.confused,R.drawable.cool,
		R.drawable.cry,R.drawable.embarrassed,R.drawable.foot,R.drawable.loveye,R.drawable.mad,R.drawable.no,R.drawable.yes,R.drawable.upset,
		R.drawable.love,R.drawable.broken,R.drawable.call,R.drawable.dance,R.drawable.drool,R.drawable.duh,R.drawable.evil,R.drawable.flirty,R.drawable.lick,R.drawable.pacman,R.drawable.pray
	};
	/**
	 * Pairs by index with extraEmoticonIcons and extraEmoticonNames, which are declared in that
	 * order; for example, index 1 is ":v:", peace, "Peace". Like the alt tables, these arrays are
	 * not read by buildPattern or buildIconMap; ":v:" is still matched because it is also in
	 * emoticonCodes.
	 */
	public static final String[] extraEmoticonCodes = {":smart:",
		":v:",":hi:",":bye:","=)",":excit:",":ok:",":win:",":yawn:",":-k",":wall:",":-w:",":2D:",
		":2up:","O:-)","\\m/",":-h",":shoot:",":o)",":rose:",":quit:",":-B",":stop:",":hug:",
		":-*",":slap:",":hand:",":-3",":kick:",":cheer:",":welcome:",":thx:",":master:",":sorry:",":?what:",":party:"
	};
	public static final int[] extraEmoticonIcons = {R.drawable.smart,R.drawable.peace,R.drawable.hi,R.drawable.wave,R.drawable.whistle,R.drawable.stupid,R.drawable.ok,R.drawable.winner,
		R.drawable.yawn,R.drawable.funny,R.drawable.wall,R.drawable.worship,
		R.drawable.thumbdown,R.drawable.thumbup,R.drawable.angel,R.drawable.music,R.drawable.help,R.drawable.shoot,R.drawable.clown,R.drawable.rose,R.drawable.quit,
		R.drawable.silly,R.drawable.stoppng,R.drawable.hug,R.drawable.kiss,R.drawable.slap,R.drawable.hand,R.drawable.cuddle,R.drawable.kick,
		R.drawable.cheer,R.drawable.welcome,R.drawable.thx,R.drawable.master,R.drawable.sorry,R.drawable.what,R.drawable.party
	};
	public static final String[] extraEmoticonNames = {"Smart",
		"Peace","Hi","Wave","Whistle","Excited","OK","Winner",
		"Yawn","ROTFLOL","Frustrated","Worship","Thumb Down",
		"Thumb Up","Angel","Rock on","Help","Shoot",
		"Clown","Send Rose","Give up","Silly","Stop",
		"Hug","Kiss","Slap","Shake Hand","Cuddle up",
		"Kick","Cheer","Welcome","Thanks","Yes Master",
		"Sorry","What?!","Party"
	};
	/**
	 * Each code has the form ":2name:", where the name is the code without the leading ":2" and
	 * the trailing colon; for example, ":2RV:" pairs with "RV" and rv. These codes are appended to
	 * the pattern and the icon map after the main codes. The closing colon keeps ":2smile:" from
	 * matching at the start of ":2smiley:", so the alternation falls through to the longer code.
	 */
	public static final String[] customEmoticonCodes = {":2anguished:", ":2assault_rifle:", ":2bactrian_camel:", ":2blush:", ":2boar:", ":2bowtie:", 
		":2cake:", ":2car:", ":2chicken:", ":2confused:", ":2couple_holding_hands:", ":2couple_in_love:", ":2couple_with_heart:", 
		":2crescent_moon:", ":2drunk:", ":2elephant:", ":2expressionless:", ":2family:", ":2family_daughters:", ":2first_quarter_moon:", 
		":2flushed:", ":2frowning:", ":2full_moon:", ":2genshin:", ":2grimacing:", ":2grin:", ":2grinning:", ":2hamburger:", ":2happijar:", 
		":2heart:", ":2heart_eyes:", ":2horse:", ":2hushed:", ":2jumping_spider:", ":2kagetsuki:", ":2kissing:", ":2kissing_closed_eyes:", 
		":2kissing_heart:", ":2kissing_smiling_eyes:", ":2koala:", ":2laughing:", ":2moon_with_face:", ":2new_moon:", ":2ninja:", 
		":2open_mouth:", ":2pistol:", ":2pizza:", ":2poop:", ":2rainbow:", ":2rainbow_sky:", ":2rainbow_solid:", ":2relaxed:", ":2relieved:", 
		":2rice_ball:", ":2RV:", ":2satisfied:", ":2sleeping:", ":2smile:", ":2smiley:", ":2smirk:", ":2snail:", ":2snake:", ":2stuck_out_tongue:", 
		":2stuck_out_tongue_closed_eyes:", ":2stuck_out_tongue_winking_eye:", ":2sun_with_face:", ":2sweat:", ":2sweat_smile:", 
		":2two_men_holding_hands:", ":2two_men_in_love:", ":2two_men_with_heart:", ":2two_women_holding_hands:", ":2two_women_in_love:", 
		":2two_women_with_heart:", ":2unamused:", ":2waxing_gibbous_moon:", ":2wink:", ":2wink2:", ":2worried:"
		};
	/**
	 * Drawable ids for customEmoticonCodes by index. Some carry an e2_ prefix; for example,
	 * ":2confused:" uses e2_confused rather than the main table's confused drawable.
	 */
	public static final int[] customEmoticonIcons = {R.drawable.anguished, R.drawable.assault_rifle, R.drawable.bactrian_camel, R.drawable.blush, R.drawable.boar, R.drawable.bowtie, 
		R.drawable.cake, R.drawable.car, R.drawable.chicken, R.drawable.e2_confused, R.drawable.couple_holding_hands, R.drawable.couple_in_love, R.drawable.couple_with_heart, 
		R.drawable.crescent_moon, R.drawable.drunk, R.drawable.elephant, R.drawable.expressionless, R.drawable.family, R.drawable.family_daughters, R.drawable.first_quarter_moon,
		R.drawable.flushed, R.drawable.frowning, R.drawable.full_moon, R.drawable.genshin, R.drawable.grimacing, R.drawable.e2_grin, R.drawable.grinning, R.drawable.hamburger, R.drawable.happijar,
		R.drawable.heart, R.drawable.heart_eyes, R.drawable.horse, R.drawable.hushed, R.drawable.jumping_spider, R.drawable.kagetsuki, R.drawable.kissing, R.drawable.kissing_closed_eyes,
		R.drawable.kissing_heart, R.drawable.kissing_smiling_eyes, R.drawable.koala, R.drawable.laughing, R.drawable.moon_with_face, R.drawable.new_moon, R.drawable.ninja, 
		R.drawable.open_mouth, R.drawable.pistol, R.drawable.pizza, R.drawable.poop, R.drawable.rainbow, R.drawable.rainbow_sky, R.drawable.rainbow_solid, R.drawable.relaxed, R.drawable.relieved, 
		R.drawable.rice_ball, R.drawable.rv, R.drawable.satisfied, R.drawable.sleeping, R.drawable.e2_smile, R.drawable.e2_smiley, R.drawable.smirk, R.drawable.snail, R.drawable.snake, R.drawable.stuck_out_tongue,
		R.drawable.stuck_out_tongue_closed_eyes, R.drawable.stuck_out_tongue_winking_eye, R.drawable.sun_with_face, R.drawable.sweat, R.drawable.sweat_smile, 
		R.drawable.two_men_holding_hands, R.drawable.two_men_in_love, R.drawable.two_men_with_heart, R.drawable.two_women_holding_hands, R.drawable.two_women_in_love, 
		R.drawable.two_women_with_heart, R.drawable.unamused, R.drawable.waxing_gibbous_moon, R.drawable.e2_wink, R.drawable.wink2, R.drawable.worried
		};
	/**
	 * Names paired by index with customEmoticonCodes; the pattern and the icon map do not read
	 * them.
	 */
	public static final String[] customEmoticonNames = {"anguished", "assault_rifle", "bactrian_camel", "blush", "boar", "bowtie", "cake", "car", "chicken", "confused", 
		"couple_holding_hands", "couple_in_love", "couple_with_heart", "crescent_moon", "drunk", "elephant", "expressionless", "family", "family_daughters", 
		"first_quarter_moon", "flushed", "frowning", "full_moon", "genshin", "grimacing", "grin", "grinning", "hamburger", "happijar", "heart", "heart_eyes", 
		"horse", "hushed", "jumping_spider", "kagetsuki", "kissing", "kissing_closed_eyes", "kissing_heart", "kissing_smiling_eyes", "koala", "laughing", 
		"moon_with_face", "new_moon", "ninja", "open_mouth", "pistol", "pizza", "poop", "rainbow", "rainbow_sky", "rainbow_solid", "relaxed", "relieved", 
		"rice_ball", "RV", "satisfied", "sleeping", "smile", "smiley", "smirk", "snail", "snake", "stuck_out_tongue", "stuck_out_tongue_closed_eyes", 
		"stuck_out_tongue_winking_eye", "sun_with_face", "sweat", "sweat_smile", "two_men_holding_hands", "two_men_in_love", "two_men_with_heart", 
		"two_women_holding_hands", "two_women_in_love", "two_women_with_heart", "unamused", "waxing_gibbous_moon", "wink", "wink2", "worried"
		};
	
	/**
	 * reactionCodes, actionVerbs, actionPastTenses and actionIcons are parallel; for example,
	 * index 0 is "PK", "poke", "poked", pk_anim. The constructor copies reactionCodes into
	 * reactionCodeList, and the lookups use an index from that list into the other arrays.
	 * Reordering one array without the others would pair codes with the wrong text or icon.
	 */
	public static final String[] reactionCodes = {	"PK","BT","CF","DW","DK",
													"GR", "HF", "HU", "KI","LG",
													"LK", "PH", "PC", "ST", "SR",
													"SH", "SL", "SA","SP","TS",
													"TI", "TD", "TU", "WT","WA",
													"WS"
												 };
	
	public static final String[] actionVerbs = {"poke","bite","comfort","dance with","drop kick",
	            "greet","high five","hug","kiss","laugh at",
	            "lick","pinch","punch","salute","send rose to",
	            "shake hand with","slap","smile at","spank","tease",
	            "tickle","thumb down","thumb up","whistle at","wink at",
	            "worship"
			};
	
	/**
	 * Read by getAltText at the index the code has in reactionCodeList.
	 */
	public static final String[] actionPastTenses = {"poked","bit","comforted","danced with","drop kicked",
	            "greeted","high fived","hugged","kissed","laughed at",
	            "licked","pinched","punched","saluted","sent rose to",
	            "shook hand with","slapped","smiled at","spanked","teased",
	            "tickled","thumbed down","thumbed up","whistled at","winked at",
	            "worshiped"
			};
	
	/**
	 * Read by getIconForCode at the index the code has in reactionCodeList.
	 */
	public static final int[] actionIcons = {R.drawable.pk_anim, R.drawable.bt_anim, R.drawable.cf_anim, R.drawable.dw_anim, R.drawable.dk_anim,
		R.drawable.gr_anim, R.drawable.hf_anim, R.drawable.hu_anim, R.drawable.ki_anim, R.drawable.lg_anim,
		R.drawable.lk_anim, R.drawable.ph_anim, R.drawable.pc_anim, R.drawable.st_anim, R.drawable.sr_anim,
		R.drawable.sh_anim, R.drawable.sl_anim, R.drawable.sa_anim, R.drawable.sp_anim, R.drawable.ts_anim,
		R.drawable.ti_anim, R.drawable.td_anim, R.drawable.tu_anim, R.drawable.wt_anim, R.drawable.wa_anim,
		R.drawable.ws_anim};

	   
	  /**
	   * Parallel to moodNames. The final 0 pairs with "clear" and is not a drawable id.
	   */
	  public static final int[] moodIcons = {
	        R.drawable.samused,
	        R.drawable.sannoyed,
	        R.drawable.sanxious,
	        R.drawable.sblah,
	        R.drawable.sbored,
	        R.drawable.sbusy,
	        R.drawable.scalm,
	        R.drawable.scheerful,
	        R.drawable.sconfused,
	        R.drawable.scool,
	        R.drawable.scrazy,
	        R.drawable.scurious,
	        R.drawable.senergetic,   
	        R.drawable.sexcited,
	        R.drawable.sflirty,
	        R.drawable.sgood,
	        R.drawable.shappy,
	        R.drawable.slazy,
	        R.drawable.slonely,
	        R.drawable.sloved,
	        R.drawable.smad,
	        R.drawable.smoody,
	        R.drawable.snaughty,
	        R.drawable.snerdy,
	        R.drawable.snervous,
	        R.drawable.spleased,
	        R.drawable.spraying,
	        R.drawable.sproud,
	        R.drawable.srelaxed,
	        R.drawable.ssad,
	        R.drawable.sscared,
	        R.drawable.ssexy,
	        R.drawable.ssick,
	        R.drawable.ssilly,
	        R.drawable.sstressed,
	        R.drawable.ssurprised,
	        R.drawable.sthankful,
	        R.drawable.stired,
	        R.drawable.swishful,
	        R.drawable.sworking,
	        0,
	    };
	    
	  public static final String[] moodNames = {
	        "amused",
	        "annoyed",
	        "anxious",
	        "blah",
	        "bored",
	        "busy",
	        "calm",
	        "cheerful",
	        "confused",   
	        "cool",
	        "crazy",
	        "curious",
	        "energetic",
	        "excited",
	        "flirty",
	        "good",
	        "happy",
	        "lazy", 
	        "lonely",
	        "loved",
	        "mad",
	        "moody",
	        "naughty",
	        "nerdy",
	        "nervous",
	        "pleased",
	        "praying",
	        "proud",
	        "relaxed",
	        "sad",   
	        "scared",
	        "sexy",
	        "sick",
	        "silly",
	        "stressed",
	        "surprised",
	        "thankful",
	        "tired",
	        "wishful",
	        "working",
	        "clear"
	    };	 
	  
	  /**
	   * Maps a mood name to its boxed icon id. It stays empty until getMoodMap first fills it; it
	   * is a raw type, so values are read by casting to Integer.
	   */
	  public static HashMap moodMap = new HashMap();
		
	  /**
	   * Fills moodMap lazily. While the map is empty, the loop adds one entry per mood, for
	   * example "amused" to samused and "clear" to 0. Once the map holds entries, the same map is
	   * returned untouched.
	   */
	  public static HashMap getMoodMap(){
			if(moodMap!=null && moodMap.size()>0){
				return moodMap;
			} else {
				// The loop is bounded by moodIcons.length but also indexes moodNames, so moodNames
				// must be at least as long. Putting an existing name again replaces its value.
				for(int i=0; i<moodIcons.length; i++){
					ProfileResources.moodMap.put(moodNames[i], moodIcons[i]);
				}
				return moodMap;
			}
		}

	  /**
	   * Filled only by the constructor, and each init call appends every reaction code again.
	   * Because indexOf returns the first occurrence, the lookups still get the original indices.
	   * Before any init the list is empty, so getAltText and getIconForCode treat every non-null
	   * code as unknown.
	   */
	  public static ArrayList reactionCodeList = new ArrayList();
		
	/**
	 * Returns null until init has been called.
	 */
	public static ProfileResources getInstance(){
		return instance;
	}
	
	/**
	 * Replaces any earlier instance; the new instance keeps the given context for as long as it is
	 * referenced.
	 */
	public static void init(Context context){
		instance = new ProfileResources(context);
	}
	
	/**
	 * Builds the pattern and the icon map from the same code arrays, so every regex match has a
	 * map entry, then appends the reaction codes to the shared static list.
	 */
	protected ProfileResources(Context context){
		this.context = context;
		emoticonPattern = buildPattern();
		emoticonIconMap = buildIconMap();
		initReactionCodeList();
	}

	
	private void initReactionCodeList(){
		for(int i=0; i<reactionCodes.length; i++){
			reactionCodeList.add(reactionCodes[i]);
		}
	}
	
	/**
	 * Pattern.quote wraps each code in \Q and \E, so characters such as ( ) $ [ * ? ^ and
	 * backslash match literally. Each code is followed by '|', and the final '|' is then swapped
	 * for ')'. For example, the codes ":-)" and ":-(" would give (\Q:-)\E|\Q:-(\E). The capacity
	 * passed to StringBuilder is only a starting size and grows as needed.
	 */
	private Pattern buildPattern(){
		StringBuilder patternString = new StringBuilder(emoticonCodes.length * 3);
		
		patternString.append('(');
		for(String code : emoticonCodes){
			patternString.append(Pattern.quote(code));
			patternString.append('|');
		}
		for(String code : customEmoticonCodes){
			patternString.append(Pattern.quote(code));
			patternString.append('|');
		}
		// Overwrites the trailing '|' instead of testing for the last element inside the loops.
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		
		return Pattern.compile(patternString.toString());
	}
	
	/**
	 * Keys are the exact code strings the pattern can match, so each match in replaceWithIcons
	 * finds an id. Custom codes are put after the main ones, so if a code appeared in both tables,
	 * the custom icon would win.
	 */
	private HashMap buildIconMap(){
		HashMap map = new HashMap(emoticonCodes.length);
		
		for(int i = 0; i < emoticonCodes.length; i++){
			map.put(emoticonCodes[i], emoticonIcons[i]);
		}
		for(int i = 0; i < customEmoticonCodes.length; i++){
			map.put(customEmoticonCodes[i], customEmoticonIcons[i]);
		}
		
		return map;
	}
	
	/**Replaces emoticon codes with their icons. Text from the 32nd code on is removed.
	 * 
	 * @return character sequence with the emoticon codes replaced with their drawables
	 */
	public CharSequence replaceWithIcons(CharSequence content){
		// Spans are set at offsets taken from matching the original content. This works because
		// the builder keeps the same length until the one delete, after which the loop stops.
		SpannableStringBuilder builder =  new SpannableStringBuilder(content);
		Matcher m = emoticonPattern.matcher(content);
		Integer drawableId;
		int count = 0;
		while(m.find()){
			count++;
			// count reaches 32 on the 32nd match. At that point content.length() still equals the
			// builder's length, because nothing has been deleted yet. For example, with 40 codes,
			// matches 1 to 31 get ImageSpans, and the deletion from the 32nd match's start removes
			// codes 32 to 40 together with the text around them.
			if(count > 31){
				//too many codes: cut off the rest of the text
				builder.delete(m.start(), content.length());
				break;
			}
			// While the map is unchanged, the matched text is always one of its keys, so the cast
			// gives a non-null Integer that unboxes into ImageSpan's resource-id constructor.
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the image
			// span.
			drawableId = (Integer)emoticonIconMap.get(m.group());
			builder.setSpan(new ImageSpan(context, drawableId), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Returns the builder, which is a Spannable copy; the content passed in is not changed.
		return builder;
	}
	
	/**Returns the past tense verb for a reaction code, "" for an unknown code
	 */
	public String getAltText(String reactionCode){
		// Returns null for a null code, and otherwise the past tense at the code's index; for
		// example, "KI" is at index 8 and gives "kissed". Matching uses equals, so it is exact and
		// case-sensitive, and "ki" counts as unknown.
		String altText = null;
		if (reactionCode == null)
			return altText;
		else if(reactionCodeList.contains(reactionCode)){
			int index = reactionCodeList.indexOf(reactionCode);
			altText = actionPastTenses[index];
		}
		else
			altText = "";
		return altText;
	}
	/**
	 * Same lookup as getAltText, but it returns a drawable id: null for a null code, 0 for an
	 * unknown code, and for example hu_anim for "HU" at index 7. Callers have to handle both null
	 * and 0 before using the id.
	 */
	public Integer getIconForCode(String code){
		Integer id = null;
		if (code == null)
			return id;
		else if(reactionCodeList.contains(code)){
			int index = reactionCodeList.indexOf(code);
			id = actionIcons[index];
		}
		else
			id = 0;
		return id;
	}
}
