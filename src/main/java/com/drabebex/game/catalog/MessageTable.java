/*
 * Builds once, and then serves, a static table that maps tag strings to arrays of one to five
 * lines, which DialogBox.setDialogue spreads over its five labels. loadMessageTable must run with
 * a Context before any getMessages call. It reads every line through Resources.getString in the
 * context's configuration at that moment, so the text stays in the language that was active at
 * load time. The table holds 69 entries, and no array has more than five lines, which matches the
 * five labels.
 */
package com.drabebex.game.catalog;

import android.content.Context;
import android.content.res.Resources;

import com.drabebex.game.R;

import java.util.HashMap;

//*** メッセージテーブルクラス ***//

public final class MessageTable {
	
	/**
	 * A raw HashMap from tag String to String[]. It is null until the first loadMessageTable call
	 * and is never reset, so the table is filled at most once while this class stays loaded.
	 */
	private static HashMap messages = null;
	
	/**
	 * Only the first call returns the newly filled map. Each put below uses a distinct key, so no
	 * entry overwrites another; a new put with an existing key would replace the older array
	 * without any warning.
	 */
	public static HashMap loadMessageTable(Context context) {
		// 既に読み込み済みの場合は null を返す
		if (messages != null) {
			return null;
		}

		// Each getString resolves its id here, so the arrays hold plain Strings and later lookups
		// need no Context.
		Resources res = context.getResources();
		
		// The map is assigned to the field before it is filled, so this method returns the same
		// object that getMessages reads.
		messages = new HashMap();
		
		// 大臣の対話１
		String[] msg = new String[] {
			res.getString(R.string.daizin_11),
			res.getString(R.string.daizin_12),
			res.getString(R.string.daizin_13),
			res.getString(R.string.daizin_14),
			res.getString(R.string.daizin_15),
		};
		// Five lines, the most any entry holds, so all five DialogBox labels are filled.
		messages.put("I_MSG_1", msg);
		
		String[] msg2 = new String[] {
			res.getString(R.string.daizin_21),
			res.getString(R.string.daizin_22),
			res.getString(R.string.daizin_23),
			res.getString(R.string.daizin_24),
			res.getString(R.string.daizin_25),
		};
		// Also five lines. HashMap keeps no order, so the numbered tags can only be reached by
		// their exact names.
		messages.put("I_MSG_2", msg2);
		
		String[] msg3 = new String[] {
			res.getString(R.string.daizin_31),
			res.getString(R.string.daizin_32),
			res.getString(R.string.daizin_33),
		};
		// Three lines, so the fourth and fifth labels in DialogBox stay blank.
		messages.put("I_MSG_3", msg3);
		
		String[] msg4 = new String[] {
			res.getString(R.string.daizin_41),
		};
		// A single-line entry: DialogBox shows only its first label.
		messages.put("I_MSG_4", msg4);
		
		String[] msg5 = new String[] {
			res.getString(R.string.daizin_51),
			res.getString(R.string.daizin_52),
			res.getString(R.string.daizin_53),
		};
		messages.put("I_MSG_5", msg5);
		
		String[] msg6 = new String[] {
			res.getString(R.string.daizin_61),
		};
		messages.put("I_MSG_6", msg6);
		
		String[] msg7 = new String[] {
			res.getString(R.string.daizin_71),
			res.getString(R.string.daizin_72),
			res.getString(R.string.daizin_73),
		};
		messages.put("I_MSG_7", msg7);
		
		String[] msg8 = new String[] {
			res.getString(R.string.daizin_81),
			res.getString(R.string.daizin_82),
			res.getString(R.string.daizin_83),
		};
		messages.put("I_MSG_8", msg8);
		
		String[] msg9 = new String[] {
			res.getString(R.string.daizin_91),
			res.getString(R.string.daizin_92),
			res.getString(R.string.daizin_93),
		};
		messages.put("I_MSG_9", msg9);
		
		// 大臣の再開対話１
		String[] msgReset1 = new String[] {
			res.getString(R.string.daizin_reset_11),
			res.getString(R.string.daizin_reset_12),
		};
		// Two lines. A switch from a longer entry to this one depends on setDialogue blanking the
		// third to fifth labels.
		messages.put("R_MSG_1", msgReset1);
		
		// 大臣の再開対話２
		String[] msgReset2 = new String[] {
			res.getString(R.string.daizin_reset_21),
		};
		messages.put("R_MSG_2", msgReset2);
		
		// 大臣の再開対話３
		String[] msgReset3 = new String[] {
			res.getString(R.string.daizin_reset_31),
		};
		messages.put("R_MSG_3", msgReset3);
		
		
		// 売り手  ０
		String[] msg0 = new String[] {
			"",
		};
		// This is the only entry built from a literal rather than a resource, and it holds a
		// single empty line. An unknown tag leaves the old text showing, but this tag blanks the
		// box, because setDialogue clears every label and then sets the first one to the empty
		// text.
		messages.put("S_MSG_0", msg0);
		
		// 売り手  １
		String[] msgS1 = new String[] {
			res.getString(R.string.sell_11),
			res.getString(R.string.sell_12),
			res.getString(R.string.sell_13),
		};
		// S_MSG_1 to S_MSG_6 read sell_ ids whose leading digit matches the tag number.
		messages.put("S_MSG_1", msgS1);
		
		// 売り手  ２
		String[] msgS2 = new String[] {
			res.getString(R.string.sell_21),
			res.getString(R.string.sell_22),
		};
		messages.put("S_MSG_2", msgS2);
		
		// 売り手  ３
		String[] msgS3 = new String[] {
			res.getString(R.string.sell_31),
			res.getString(R.string.sell_32),
		};
		messages.put("S_MSG_3", msgS3);
		
		// 売り手  ４
		String[] msgS4 = new String[] {
			res.getString(R.string.sell_41),
			res.getString(R.string.sell_42),
		};
		messages.put("S_MSG_4", msgS4);
		
		// 売り手  ５
		String[] msgS5 = new String[] {
			res.getString(R.string.sell_51),
			res.getString(R.string.sell_52),
		};
		messages.put("S_MSG_5", msgS5);
		
		// 売り手  ６
		String[] msgS6 = new String[] {
			res.getString(R.string.sell_61),
			res.getString(R.string.sell_62),
			res.getString(R.string.sell_63),
		};
		messages.put("S_MSG_6", msgS6);
		
		// 道具屋  １
		String[] msgD1 = new String[] {
			res.getString(R.string.douguya_11),
			res.getString(R.string.douguya_12),
			res.getString(R.string.douguya_13),
		};
		// D_MSG_1 to D_MSG_5 follow the same numbering with douguya_ ids.
		messages.put("D_MSG_1", msgD1);
		
		// 道具屋  ２
		String[] msgD2 = new String[] {
			res.getString(R.string.douguya_21),
		};
		messages.put("D_MSG_2", msgD2);
		
		// 道具屋  ３
		String[] msgD3 = new String[] {
			res.getString(R.string.douguya_31),
			res.getString(R.string.douguya_32),
		};
		messages.put("D_MSG_3", msgD3);
		
		// 道具屋  ４
		String[] msgD4 = new String[] {
			res.getString(R.string.douguya_41),
		};
		messages.put("D_MSG_4", msgD4);
		
		// 道具屋  ５
		String[] msgD5 = new String[] {
			res.getString(R.string.douguya_51),
			res.getString(R.string.douguya_52),
		};
		messages.put("D_MSG_5", msgD5);
		
		// 道具屋 S  １
		String[] msgDS1 = new String[] {
			res.getString(R.string.douguya_101),
			res.getString(R.string.douguya_102),
			res.getString(R.string.douguya_103),
			res.getString(R.string.douguya_104),
		};
		// This group's ids are numbered in hundreds, but a lookup depends only on the tag string
		// passed to put, never on the id names.
		messages.put("D_MSG_S_1", msgDS1);
		
		// 道具屋 S  ２
		String[] msgDS2 = new String[] {
			res.getString(R.string.douguya_201),
		};
		messages.put("D_MSG_S_2", msgDS2);
		
		// 道具屋 S  ３
		String[] msgDS3 = new String[] {
			res.getString(R.string.douguya_301),
			res.getString(R.string.douguya_302),
		};
		messages.put("D_MSG_S_3", msgDS3);
		
		// 道具屋 S  ４
		String[] msgDS4 = new String[] {
			res.getString(R.string.douguya_401),
		};
		messages.put("D_MSG_S_4", msgDS4);
		
		// 道具屋 S  ５
		String[] msgDS5 = new String[] {
			res.getString(R.string.douguya_501),
			res.getString(R.string.douguya_502),
		};
		messages.put("D_MSG_S_5", msgDS5);
		
		
		// 道具屋盾  １
		String[] msgDShield1 = new String[] {
			res.getString(R.string.douguya_shield11),
			res.getString(R.string.douguya_shield12),
		};
		// Each item group pairs a _1 tag with a _2 tag, and only the _2 arrays end with the shared
		// douguya_buy line.
		messages.put("D_MSG_SHIELD_1", msgDShield1);
		
		// 道具屋盾  ２
		String[] msgDShield2 = new String[] {
			res.getString(R.string.douguya_shield21),
			res.getString(R.string.douguya_buy),
		};
		// douguya_buy is read once more for each entry that ends with it, so D_MSG_SHIELD_2,
		// D_MSG_CANDLE_2, D_MSG_BOMB_2, D_MSG_WANAKIN_2, D_MSG_WANAGIN_2 and D_MSG_WANADOU_2 all
		// end with the same text.
		messages.put("D_MSG_SHIELD_2", msgDShield2);
		
		
		// 道具屋燭台  １
		String[] msgDCandle1 = new String[] {
			res.getString(R.string.douguya_candle11),
			res.getString(R.string.douguya_candle12),
		};
		messages.put("D_MSG_CANDLE_1", msgDCandle1);
		
		// 道具屋燭台  ２
		String[] msgDCandle2 = new String[] {
			res.getString(R.string.douguya_candle21),
			res.getString(R.string.douguya_candle22),
			res.getString(R.string.douguya_buy),
		};
		// Three lines, the last being the shared buy line, so the fourth and fifth labels stay
		// blank.
		messages.put("D_MSG_CANDLE_2", msgDCandle2);
		
		
		// 道具屋爆弾  １
		String[] msgDBomb1 = new String[] {
			res.getString(R.string.douguya_bomb11),
			res.getString(R.string.douguya_bomb12),
		};
		messages.put("D_MSG_BOMB_1", msgDBomb1);
		
		// 道具屋爆弾  ２
		String[] msgDBomb2 = new String[] {
			res.getString(R.string.douguya_bomb21),
			res.getString(R.string.douguya_bomb22),
			res.getString(R.string.douguya_buy),
		};
		messages.put("D_MSG_BOMB_2", msgDBomb2);
		
		// 道具屋わなきん  １
		String[] msgDWanakin1 = new String[] {
			res.getString(R.string.douguya_wanakin11),
			res.getString(R.string.douguya_wanakin12),
			res.getString(R.string.douguya_wanakin13),
		};
		messages.put("D_MSG_WANAKIN_1", msgDWanakin1);
		
		// 道具屋わなきん  ２
		String[] msgDWanakin2 = new String[] {
			res.getString(R.string.douguya_wanakin21),
			res.getString(R.string.douguya_buy),
		};
		messages.put("D_MSG_WANAKIN_2", msgDWanakin2);
		
		
		// 道具屋わなぎん  １
		String[] msgDWanagin1 = new String[] {
			res.getString(R.string.douguya_wanagin11),
			res.getString(R.string.douguya_wanagin12),
			res.getString(R.string.douguya_wanagin13),
			res.getString(R.string.douguya_wanagin14),
		};
		messages.put("D_MSG_WANAGIN_1", msgDWanagin1);
		
		// 道具屋わなぎん  ２
		String[] msgDWanagin2 = new String[] {
			res.getString(R.string.douguya_wanagin21),
			res.getString(R.string.douguya_buy),
		};
		messages.put("D_MSG_WANAGIN_2", msgDWanagin2);
		
		
		// 道具屋わなどう  １
		String[] msgDWanadou1 = new String[] {
			res.getString(R.string.douguya_wanadou11),
			res.getString(R.string.douguya_wanadou12),
			res.getString(R.string.douguya_wanadou13),
			res.getString(R.string.douguya_wanadou14),
		};
		messages.put("D_MSG_WANADOU_1", msgDWanadou1);
		
		// 道具屋わなどう  ２
		String[] msgDWanadou2 = new String[] {
			res.getString(R.string.douguya_wanadou21),
			res.getString(R.string.douguya_buy),
		};
		messages.put("D_MSG_WANADOU_2", msgDWanadou2);
		
		// 旅人  １
		String[] msgT1 = new String[] {
			res.getString(R.string.tabibito_11),
			res.getString(R.string.tabibito_12),
			res.getString(R.string.tabibito_13),
			res.getString(R.string.tabibito_14),
		};
		// Tags in this group run from T_MSG_1 to T_MSG_28 with no gaps. Each tag number matches
		// the leading digits of its ids, so T_MSG_10 reads tabibito_101 and tabibito_102.
		messages.put("T_MSG_1", msgT1);
		
		// 旅人  ２
		String[] msgT2 = new String[] {
			res.getString(R.string.tabibito_21),
			res.getString(R.string.tabibito_22),
			res.getString(R.string.tabibito_23),
		};
		messages.put("T_MSG_2", msgT2);
		
		// 旅人  ３
		String[] msgT3 = new String[] {
			res.getString(R.string.tabibito_31),
			res.getString(R.string.tabibito_32),
			res.getString(R.string.tabibito_33),
			res.getString(R.string.tabibito_34),
		};
		messages.put("T_MSG_3", msgT3);
		
		// 旅人  ４
		String[] msgT4 = new String[] {
			res.getString(R.string.tabibito_41),
			res.getString(R.string.tabibito_42),
			res.getString(R.string.tabibito_43),
			res.getString(R.string.tabibito_44),
		};
		messages.put("T_MSG_4", msgT4);
		
		// 旅人  ５
		String[] msgT5 = new String[] {
			res.getString(R.string.tabibito_51),
			res.getString(R.string.tabibito_52),
			res.getString(R.string.tabibito_53),
		};
		messages.put("T_MSG_5", msgT5);
		
		// 旅人  ６
		String[] msgT6 = new String[] {
			res.getString(R.string.tabibito_61),
			res.getString(R.string.tabibito_62),
			res.getString(R.string.tabibito_63),
			res.getString(R.string.tabibito_64),
			res.getString(R.string.tabibito_65),
		};
		// One of the four entries that fill all five labels; the others are I_MSG_1, I_MSG_2 and
		// T_MSG_8.
		messages.put("T_MSG_6", msgT6);
		
		// 旅人  ７
		String[] msgT7 = new String[] {
			res.getString(R.string.tabibito_71),
			res.getString(R.string.tabibito_72),
			res.getString(R.string.tabibito_73),
		};
		messages.put("T_MSG_7", msgT7);
		
		// 旅人  ８
		String[] msgT8 = new String[] {
			res.getString(R.string.tabibito_81),
			res.getString(R.string.tabibito_82),
			res.getString(R.string.tabibito_83),
			res.getString(R.string.tabibito_84),
			res.getString(R.string.tabibito_85),
		};
		messages.put("T_MSG_8", msgT8);
		
		// 旅人  ９
		String[] msgT9 = new String[] {
			res.getString(R.string.tabibito_91),
			res.getString(R.string.tabibito_92),
			res.getString(R.string.tabibito_93),
			res.getString(R.string.tabibito_94),
		};
		messages.put("T_MSG_9", msgT9);
		
		// 旅人  １０
		String[] msgT10 = new String[] {
			res.getString(R.string.tabibito_101),
			res.getString(R.string.tabibito_102),
		};
		messages.put("T_MSG_10", msgT10);
		
		// 旅人  １１
		String[] msgT11 = new String[] {
			res.getString(R.string.tabibito_111),
			res.getString(R.string.tabibito_112),
			res.getString(R.string.tabibito_113),
			res.getString(R.string.tabibito_114),
		};
		messages.put("T_MSG_11", msgT11);
		
		// 旅人  １２
		String[] msgT12 = new String[] {
			res.getString(R.string.tabibito_121),
			res.getString(R.string.tabibito_122),
			res.getString(R.string.tabibito_123),
		};
		messages.put("T_MSG_12", msgT12);
		
		// 旅人  １３
		String[] msgT13 = new String[] {
			res.getString(R.string.tabibito_131),
			res.getString(R.string.tabibito_132),
		};
		messages.put("T_MSG_13", msgT13);
		
		// 旅人  １４
		String[] msgT14 = new String[] {
			res.getString(R.string.tabibito_141),
			res.getString(R.string.tabibito_142),
			res.getString(R.string.tabibito_143),
		};
		messages.put("T_MSG_14", msgT14);
		
		
		// 旅人  １５
		String[] msgT15 = new String[] {
				res.getString(R.string.tabibito_151),
				res.getString(R.string.tabibito_152),
				res.getString(R.string.tabibito_153),
			};
		messages.put("T_MSG_15", msgT15);
		// 旅人  １６
		String[] msgT16 = new String[] {
				res.getString(R.string.tabibito_161),
				res.getString(R.string.tabibito_162),
			};
		messages.put("T_MSG_16", msgT16);
		// 旅人  １７
		String[] msgT17 = new String[] {
				res.getString(R.string.tabibito_171),
				res.getString(R.string.tabibito_172),
				res.getString(R.string.tabibito_173),
			};
		messages.put("T_MSG_17", msgT17);
		// 旅人  １８
		String[] msgT18 = new String[] {
				res.getString(R.string.tabibito_181),
				res.getString(R.string.tabibito_182),
			};
		messages.put("T_MSG_18", msgT18);
		// 旅人  １９
		String[] msgT19 = new String[] {
				res.getString(R.string.tabibito_191),
				res.getString(R.string.tabibito_192),
				res.getString(R.string.tabibito_193),
				res.getString(R.string.tabibito_194),
			};
		messages.put("T_MSG_19", msgT19);
		// 旅人  ２０
		String[] msgT20 = new String[] {
				res.getString(R.string.tabibito_201),
				res.getString(R.string.tabibito_202),
				res.getString(R.string.tabibito_203),
			};
		messages.put("T_MSG_20", msgT20);
		// 旅人  ２１
		String[] msgT21 = new String[] {
				res.getString(R.string.tabibito_211),
				res.getString(R.string.tabibito_212),
				res.getString(R.string.tabibito_213),
			};
		messages.put("T_MSG_21", msgT21);
		// 旅人  ２２
		String[] msgT22 = new String[] {
				res.getString(R.string.tabibito_221),
				res.getString(R.string.tabibito_222),
			};
		messages.put("T_MSG_22", msgT22);
		// 旅人  ２３
		String[] msgT23 = new String[] {
				res.getString(R.string.tabibito_231),
			};
		// A single-line entry, as is T_MSG_25.
		messages.put("T_MSG_23", msgT23);
		// 旅人  ２４
		String[] msgT24 = new String[] {
				res.getString(R.string.tabibito_241),
				res.getString(R.string.tabibito_242),
			};
		messages.put("T_MSG_24", msgT24);
		// 旅人  ２５
		String[] msgT25 = new String[] {
				res.getString(R.string.tabibito_251),
			};
		messages.put("T_MSG_25", msgT25);
		// 旅人  ２６
		String[] msgT26 = new String[] {
				res.getString(R.string.tabibito_261),
				res.getString(R.string.tabibito_262),
				res.getString(R.string.tabibito_263),
			};
		messages.put("T_MSG_26", msgT26);
		// 旅人  ２７
		String[] msgT27 = new String[] {
				res.getString(R.string.tabibito_271),
				res.getString(R.string.tabibito_272),
			};
		messages.put("T_MSG_27", msgT27);
		// 旅人  ２８
		String[] msgT28 = new String[] {
				res.getString(R.string.tabibito_281),
				res.getString(R.string.tabibito_282),
				res.getString(R.string.tabibito_283),
				res.getString(R.string.tabibito_284),
			};
				messages.put("T_MSG_28", msgT28);
		// The caller gets the live table, not a copy, so any change made through it shows up in
		// later getMessages results.
		return messages;
	}
	
	/**
	 * Returns the stored array itself, so a caller that writes into it changes the text for every
	 * later lookup of that tag. An unknown tag returns null, which setDialogue treats as no
	 * change. A call before loadMessageTable throws NullPointerException because the field is
	 * still null.
	 */
	public static String[] getMessages(String tag) {
		// The raw map forces this cast; every value put in loadMessageTable is a String[].
		return (String[])messages.get(tag);
	}
}
