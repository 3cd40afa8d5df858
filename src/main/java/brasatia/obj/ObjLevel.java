/*
 * Holds one level: id and parent id; name, Vietnamese name and description; the score and money
 * required; a word count; a start position; and a download value. The ten-argument constructor
 * sets every field. The empty constructor leaves zeros and nulls, and setters exist only for id,
 * Vietnamese name and money required.
 */
package brasatia.obj;

import vn.com.brasatia.vocabulary.R;

public class ObjLevel {
	private int id;
	private int parent_id;
	private String name;
	private String vietnamese;
	private String description;
	private int score_require;
	private int money_require;
	private int word_count;
	private int start_position;
	private int download;

	public ObjLevel() {
	}

	public ObjLevel(int id, int parent_id, String name, String vietnamese, String description, int score_require, int money_require, int word_count, int start_position, int download) {
		this.id = id;
		this.parent_id = parent_id;
		this.name = name;
		this.vietnamese = vietnamese;
		this.description = description;
		this.score_require = score_require;
		this.money_require = money_require;
		this.word_count = word_count;
		this.start_position = start_position;
		this.download = download;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parent_id;
	}

	public String getName() {
		return name;
	}

	public String getVietnamese() {
		return vietnamese;
	}

	public void setVietnamese(String vietnamese) {
		this.vietnamese = vietnamese;
	}

	public String getDescription() {
		return description;
	}

	public int getScoreRequire() {
		return score_require;
	}

	public int getMoneyRequire() {
		return money_require;
	}

	public void setMoneyRequire(int money_require) {
		this.money_require = money_require;
	}

	public int getWordCount() {
		return word_count;
	}

	public int getStartPosition() {
		return start_position;
	}

	// Icon of a level button (ChoiceLevelActivity).
	public int getImg() {
		// Every level returns the same drawable; the result does not depend on any field.
		return R.drawable.btn_choicelv;
	}
}
