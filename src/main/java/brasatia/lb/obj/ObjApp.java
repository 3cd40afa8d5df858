/*
 * Holds one app entry, with a getter and a setter for each field: a numeric id, type, status and
 * price, plus a text name, description, content, package name, image and url. It declares no
 * constructor, so a new instance starts with zeros and nulls until the setters fill it.
 */
package brasatia.lb.obj;

public class ObjApp {
	private int id;
	private String name;
	private String description;
	private String content;
	private String packageName;
	private String image;
	/**
	 * Price is an int here, while ObjAdvertiser keeps it as a string.
	 */
	private int price;
	private String url;
	private int type;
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

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
