/*
 * Holds one advertised item: a numeric id, type and status, plus a text name, description, package
 * name, image, price and url. Its fields are only written, through setters. Price is a string
 * here, unlike ObjApp's int price.
 */
package brasatia.lb.obj;

public class ObjAdvertiser {
	private int id;
	private String name;
	private String description;
	private String packageName;
	private String image;
	private String price;
	private String url;
	private int type;
	private int status;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
