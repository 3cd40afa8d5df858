/*
 * Holds column-name constants shared by the query and insert code in this package. For example,
 * DicVocalbulary uses WORD and PRONUN for inserts, and Sql_Word uses WORD, AUDIO and IMAGE to find
 * and read a word row.
 */
package brasatia.sqlsong;

public class FieldName {
	public static final  String WORD_COUNT="word_count";
	public static final String START_POSITION="start_position";
	public static final String PARENT_ID="parent_id";
	public static final String ID="id";
	public static final String CAT_ID="cat_id";
	public static final String LEVEL_ID="level_id";
	public static final String NAME="name";
	public static final String STATUS="status";
	public static final String DESCRIPTION="description";
	public static final String DOWNLOAD="download";
	public static final String MONEY_REQUIRE="money_require";
	public static final String SCORE_REQUIRE="score_require";
	public static final String WORD="word";
	public static final String PRONUN="pronun";
	/**
	 * DicVocalbulary stores Vietnamese text under a literal "content" column and not under this
	 * name.
	 */
	public static final String VIETNAMESE="vietnamese";
	public static final String IMAGE="image";
	public static final String AUDIO="audio";
	public static final String CONTENT_URL="content_url";
	public static final String IMAGE_SDCARD="image_sdcard";
	public static final String AUDIO_SDCARD="audio_sdcard";
	public static final String IMAGE_URL="image_url";
	public static final String AUDIO_URL="audio_url";
	public static final String AUDIO_BLOB="audio_blob";
	public static final String IMAGE_BLOB="image_blob";
}
