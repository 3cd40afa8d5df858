/*
 * Binds a list of ObjApp entries to rows that show a name, a description and a button that opens
 * the store page for that row's package. getView inflates a row only when no recycled view is
 * passed in. It caches the row's child views in a ViewHolder stored as the row's tag, then fills
 * the row from arrApps at the given position.
 */
package brasatia.lb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.obj.ObjApp;

import java.util.ArrayList;

public class ListAppAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private ArrayList<ObjApp> arrApps = null;
	private Activity mActivity = null;

	public ListAppAdapter(Activity ctx, ArrayList<ObjApp> arr) {
		this.arrApps = arr;
		mActivity = ctx;
		mInflater = LayoutInflater.from(mActivity.getBaseContext());
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return (arrApps != null ? arrApps.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lsvapp_rowitem, null);

			// mViewHolder is a shared field reassigned on every call, so it holds only the current
			// row's views for the rest of this call.
			mViewHolder = new ViewHolder();
			mViewHolder.tvwName = (TextView) convertView
					.findViewById(R.id.tvwName_LsvApp_RowItem);
			mViewHolder.tvwDescrip = (TextView) convertView
					.findViewById(R.id.tvwDecrip_LsvApp_RowItem);
			mViewHolder.btnInstall = (Button) convertView
					.findViewById(R.id.btnInstall_LsvApp_RowItem);
			convertView.setTag(mViewHolder); /*
											 * Lưu mViewHodler vào convertView
											 * lần thứ 2 các lần thứ >2 sẽ không
											 * bị load convertView nữa
											 */
		} else
			mViewHolder = (ViewHolder) convertView.getTag();

		if (arrApps != null && arrApps.size() != 0) {
			final ObjApp app = arrApps.get(position);

			mViewHolder.tvwName.setText(app.getName());
			mViewHolder.tvwDescrip.setText(app.getDescription());
			// The listener is replaced on every bind, so a recycled row's button opens the app now
			// at this position, not the one the row showed before.
			mViewHolder.btnInstall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent goToMarket = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse("market://details?id="+ app.getPackageName()));
				    mActivity.startActivity(goToMarket);
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvwName;
		TextView tvwDescrip;
		Button btnInstall;
	}

	private ViewHolder mViewHolder;
}
