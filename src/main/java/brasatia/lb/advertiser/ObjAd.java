/*
 * Plain data holder for one ad, with a getter and setter per field and no checks; AdSqlite fills
 * it from the ads table and writes it back column by column. Numbers default to 0 and strings to
 * null until set.
 */
package brasatia.lb.advertiser;

public class ObjAd {
	private int id;
	private String name;
	private String description;
	private String content;
	/**
	 * Backs getPackage and setPackage; the field is called packageName because package is a Java
	 * keyword.
	 */
	private String packageName;
	private String image;
	private String url;
	/**
	 * Holds one of AdCommon's DISPLAY_ codes, the value AdSqlite.select filters on.
	 */
	private int display;
	private int price;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPackage() {
		return packageName;
	}

	public void setPackage(String packageName) {
		this.packageName = packageName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
