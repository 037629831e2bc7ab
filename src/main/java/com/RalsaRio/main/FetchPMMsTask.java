package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.PMMItem;
import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchPMMsTask extends AsyncTask {
	final PMMList list;

	FetchPMMsTask(PMMList paramPMMList) {
		this.list = paramPMMList;
	}

	protected String fetchPMMs(String[] paramArrayOfString) {
		String str = null;
		// Fetches only when no load is running and one of two holds: more PMMs remain on the
		// server (held count below offset), or offset is not yet known (zero or less).
		if ((!this.list.loading)
				&& ((PMMList.pmmData.size() < PMMList.offset
						.intValue()) || (PMMList.offset.intValue() <= 0))) {
			String page = paramArrayOfString[0];
			try {
				this.list.loading = true;
				str = this.list.fetchPmmPage(page);
			} catch (Exception e) {
				// Cleared here on failure; handleFetchResult clears it in every case.
				this.list.loading = false;
			}
		}
		return str;
	}

	protected void handleFetchResult(String paramString) {
		try {
			if (paramString != null) {
				JSONObject localJSONObject = new JSONObject(paramString);
				String str = localJSONObject.getString("sts");
				AppLog.logVerbose("PMMListDownloader:onPOstExecute:status", str);
				if (str.trim().equals("OK")) {
					PMMList.offset = Integer.valueOf(localJSONObject.getString("num"));
					JSONArray localJSONArray = localJSONObject.getJSONArray("list");
					Integer localInteger1 = Integer.valueOf(localJSONArray.length());
					// Takes at most 50 items per response and skips ids already in pmmData, which
					// keeps pmmItems and pmmData parallel.
					for (Integer localInteger2 = Integer.valueOf(0); (localInteger2.intValue() < localInteger1.intValue()) && (localInteger2.intValue() < 50); localInteger2 = Integer.valueOf(1 + localInteger2.intValue())) {
						JSONObject localJSONObject1 = localJSONArray.getJSONObject(localInteger2.intValue());
						PMMItem pmmItem = this.list.parseItem(localJSONObject1);
						if (!PMMList.pmmData.contains(pmmItem.title)) {
							PMMList.pmmItems.add(pmmItem);
							PMMList.pmmData.add(pmmItem.title);
						}
					}
					this.list.titleView.setText("PMM Inbox: "
							+ String.valueOf(PMMList.offset));
					this.list.adapter.notifyDataSetChanged();
				}
			}
			this.list.fetchingLayout.setVisibility(View.GONE);
		} catch (Exception localException2) {
			AppLog.logVerbose("fetching friendlist", localException2.toString());
			this.list.fetchingLayout.setVisibility(View.GONE);
		}
		// Runs even after a parse error, so the next fetch is not blocked.
		this.list.loading = false;
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		return fetchPMMs(java.util.Arrays.copyOf(paramArrayOfObject, paramArrayOfObject.length, String[].class));
	}

	protected void onPostExecute(Object paramObject) {
		handleFetchResult((String) paramObject);
	}
}
