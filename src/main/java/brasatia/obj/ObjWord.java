/*
 * Holds one vocabulary word: id, word, pronunciation, Vietnamese meaning and description; an image
 * held either as a Bitmap or as raw bytes; audio bytes; and category, level and status ids. The
 * four-argument constructor fills only the id and text fields. The two nine-argument constructors
 * differ in whether the image arrives as a Bitmap or as bytes.
 */
package brasatia.obj;

import android.graphics.Bitmap;

public class ObjWord {
	private int id;
	private String word;
	private String pronun;
	private String vietnamese;
	private String description;
	private Bitmap image;
	/**
	 * Each constructor fills at most one of image and image1. image1 has no setter, so only the
	 * byte-array constructor writes it.
	 */
	private byte[] image1;
	private byte[] audio;
	private int cat_id;
	private int level_id;
	private int status;

	public ObjWord() {
	}

	public ObjWord(int id, String word, String pronun, String vietnamese) {
		this.id = id;
		this.word = word;
		this.pronun = pronun;
		this.vietnamese = vietnamese;
	}

	public ObjWord(int id, String word, String pronun, String vietnamese, Bitmap image, byte[] audio, int cat_id, int level_id, int status) {
		this.id = id;
		this.word = word;
		this.pronun = pronun;
		this.vietnamese = vietnamese;
		this.image = image;
		this.audio = audio;
		this.cat_id = cat_id;
		this.level_id = level_id;
		this.status = status;
	}

	/**
	 * A bare null as the fifth argument matches both nine-argument constructors and does not
	 * compile; cast it to Bitmap or byte[].
	 */
	public ObjWord(int id, String word, String pronun, String vietnamese, byte[] image1, byte[] audio, int cat_id, int level_id, int status) {
		this.id = id;
		this.word = word;
		this.pronun = pronun;
		this.vietnamese = vietnamese;
		this.image1 = image1;
		this.audio = audio;
		this.cat_id = cat_id;
		this.level_id = level_id;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getPronun() {
		return pronun;
	}

	public void setPronun(String pronun) {
		this.pronun = pronun;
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

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public byte[] getImage1() {
		return image1;
	}

	public byte[] getAudio() {
		return audio;
	}

	public void setAudio(byte[] audio) {
		this.audio = audio;
	}
}
