package brasatia.lb.quickaction;

import android.graphics.Bitmap;

/**
 * Action item, 
 * displayed as an item in popup.
 */
public class ActionItem {
	private Bitmap thumb;
	private String titleStr = null;
	private int title;
	private int iconResource;
	private int actionId = -1;
	private boolean selected;
	private boolean sticky;
	
	
	
	/**
	 * Constructor
	 */
	public ActionItem(int actionId, int title, int iconRs) {
		this.title = title;
		this.iconResource = iconRs;
		this.actionId = actionId;
	}
	

	/**
	 * Constructor
	 */
	public ActionItem(int actionId,String titleStr, int iconRs) {
		this.titleStr = titleStr;
		this.iconResource = iconRs;
		this.actionId = actionId;
	}
	
	
	/**
	 * Constructor
	 */
	public ActionItem() {	
		this(-1,-1,-1);
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param actionId   Action id
	 * @param title      Action title resource
	 */
	public ActionItem(int actionId, int title) {	
		this(actionId,title,-1);
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param actionId   Action id
	 * @param titleStr   Action title string
	 */
	public ActionItem(int actionId,String titleStr) {	
		this(actionId,-1,-1);
		setTitleStr(titleStr);
	}	
	
	
	/**
	 * Constructor
	 * 
	 * @param iconRs   Action icon resource
	 */
	public ActionItem(int iconRs) {	
		this(-1,-1,iconRs);
	}
		
	/**
	 * Set action title
	 * 
	 * @param title   Action title
	 */
	public void setTitle(int title) {
		this.title = title;
	}
	
	
	/**
	 * Get action title
	 * 
	 * @return Action title
	 */
	public int getTitle() {
		return this.title;
	}	
	
	
	/**
	 * Get action title string
	 * 
	 * @return Action title string
	 */
	public String getTitleStr() {
		return titleStr;
	}


	/**
	 * Set action title string
	 * 
	 * @param titleStr   Action title string
	 */
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}
	
	
	/**
	 * Set action icon
	 * 
	 * @param iconRs   action icon resource
	 */
	public void setIcon(int iconRs) {
		this.iconResource = iconRs;
	}
	
	/**
	 * Get action icon
	 * @return  action icon resource
	 */
	public int getIcon() {		
		return this.iconResource;
	}

	
	
	/**
	 * Set action id
	 * 
	 * @param actionId   Action id for this action
	 */
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
	
	
	/**
	 * Get action id
	 * 
	 * @return Action id
	 */
	public int getActionId() {
		return this.actionId;
	}
	
	
	/**
	 * Set sticky status of button
	 * 
	 * @param sticky	 true for sticky, pop up sends event but does not disappear
	 */
	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
	
	
	/**
	 * Get sticky status of button
	 * 
	 * @return true if sticky, pop up sends event but does not disappear
	 */
	public boolean isSticky() {
		return this.sticky;
	}

	
	
	/**
	 * Set selected flag;
	 * 
	 * @param selected Flag to indicate the item is selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
	/**
	 * Check if item is selected
	 * 
	 * @return true or false
	 */
	public boolean isSelected() {
		return this.selected;
	}	
	
	
	/**
	 * Set thumb
	 * 
	 * @param thumb Thumb image
	 */
	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
	
	
	/**
	 * Get thumb image
	 * 
	 * @return Thumb image
	 */
	public Bitmap getThumb() {
		return this.thumb;
	}
}
