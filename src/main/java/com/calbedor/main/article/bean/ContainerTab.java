/*
 * Configurable container tab parsed from JSON. It holds the tab id, name, type, selected flag and
 * a list of Firstlevels, each parsed by its own parseJSON. A null object is ignored, and absent
 * keys keep their current values.
 */
package com.calbedor.main.article.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/****
 * 可配置的容器tab
 */

public class ContainerTab implements Serializable, IEntity,Parcelable {
	public int tabid;
	public String tabname;
	public int tabtype;
	public ArrayList<Firstlevels> firstlevels = new ArrayList<Firstlevels>();
	public boolean selected;
	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json != null) {
			if (json.has("tabid")) {
				tabid = json.optInt("tabid");
			}
			if (json.has("tabname")) {
				tabname = json.optString("tabname");
			}
			if (json.has("tabtype")) {
				tabtype = json.optInt("tabtype");
			}
			if (json.has("selected")) {
				selected = json.optBoolean("selected");
			}
			if (json.has("firstlevels")) {
				JSONArray firstlevelsarray = json.optJSONArray("firstlevels");
				if (firstlevelsarray != null && firstlevelsarray.length() > 0) {
					// Children are appended in array order, and an element that is not an object
					// makes getJSONObject throw.
					for (int i = 0; i < firstlevelsarray.length(); i++) {
						JSONObject object = firstlevelsarray.getJSONObject(i);
						Firstlevels firstlevels = new Firstlevels();
						firstlevels.parseJSON(object);
						this.firstlevels.add(firstlevels);
						// Because this check comes after the add, a type 3 tab keeps exactly its
						// first child. tabtype must therefore be parsed before this loop runs.
						if (tabtype == 3) {// tabtype为3时只取第一项
							break;
						}
					}
				}
			}


		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
