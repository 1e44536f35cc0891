/*
 * Supplies filtered notice entries (IndexNotice) parsed from a JSON array. It prefers a downloaded
 * file under the app's files directory and falls back to a bundled asset. loadLocalInfos asks
 * dataManager to refresh the file when the stored download time is missing or at least a day old,
 * records the new time, then parses the file through parseInfoJson. parseInfoJson drops hidden,
 * non-Android, expired or malformed rows. lookupAll and buildIndex then pass the list through
 * filterInfos, which keeps rows matching a range's start category and end stage bucket. Parsed
 * lists are not kept between calls.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.DebugFlags;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.model.RangeInfo;
import com.velvolix.android.lunalunalite.model.IndexNotice;
import com.velvolix.android.lunalunalite.store.LookupTable;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Caching Info Dto. This is the store of the information list in this app */
public final class CachedInfoStore extends BaseDao implements LookupTable {
	// read json file of info list
	private List loadLocalInfos() {
		// get path of local file
		String tmpPath = context.getFilesDir() + File.separator + "tmp" + File.separator;
		// The tmp directory is created if absent; a missing file below just yields an empty list.
		File tmpDir = new File(tmpPath);
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		final String filePath = tmpPath + "lnlnlite_info.json";
		
		// get last download date
		String lastDate = dataManager.createPreferenceDao((SharedPreferences.Editor) null, context)
				.getString("NOTIFY_FILE_LAST_GET_DATE");

		// A stored value that fails to parse with the full time pattern gets " 00:00:00" appended,
		// so a date-only value counts as midnight; a blank value skips this and forces a refresh.
		try {
			if (!StringUtil.isBlank(lastDate)) {
				DateUtils.parseDate(lastDate, "yyyy/MM/dd HH:mm:ss");
			} 			
		} catch (RuntimeException ignore) {
			lastDate += " 00:00:00";
		}
		
		// get current date
		String nowDate = DateUtils.formatDate(clock.getNow(), "yyyy/MM/dd HH:mm:ss");
		
		// refresh information
		if (StringUtil.isBlank(lastDate)
				|| DateUtils.diffMillis(DateUtils.parseDate(lastDate, "yyyy/MM/dd HH:mm:ss"),
						DateUtils.parseDate(nowDate, "yyyy/MM/dd HH:mm:ss")) >= 86400000L) {
			// Refresh runs when no time is stored or when 86,400,000 ms (24 hours) or more have
			// passed; a value stored 23 hours ago skips it and the existing file is read.
			dataManager.refreshInfos(database, context);

			// Unless refreshInfos throws, the time is recorded whatever it fetched and committed
			// synchronously, so the next refresh waits another 24 hours.
			SharedPreferences.Editor edit = context.getSharedPreferences("app_shared",
					Context.MODE_PRIVATE).edit();
			dataManager.createPreferenceDao(edit, context).putString("NOTIFY_FILE_LAST_GET_DATE", nowDate);
			edit.commit();
		}
		
		List infos = new ArrayList();
		try {
			File infoFile  = new File(filePath);
			// A missing or zero-length file and any open error leave infos empty, so this method
			// never returns null.
			if (infoFile.exists() && infoFile.length() != 0) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),
					"UTF-8"));
				// parse file to Info objs
				parseInfoJson(infos, rd);
			}
			
		} catch (Exception e) {
			e.getMessage();
		}

		return infos;
	}
	
	// filter info list to use by range
	private static List filterInfos(List infos, RangeInfo range) {
		// Returns null only for null infos, otherwise a new list that may be empty. range.start
		// picks a flag that must equal 1: 1 top, 3 skin, 4 diet, 5 beauty, 6 body, 8 temperature,
		// 9 weight; other values except 7 apply no category test.
		if (infos != null) {
			int start = range.start;
			int end = range.end;
			List retInfos = new ArrayList();
			
			int i;
			for (i = 0; i < infos.size(); i++) {
				IndexNotice curInfo = (IndexNotice)infos.get(i);
				if (start == 1 && curInfo.top != 1)
					continue;
				if (start == 3 && curInfo.skin != 1)
					continue;
				if (start == 4 && curInfo.diet != 1)
					continue;
				if (start == 5 && curInfo.beauty != 1)
					continue;
				if (start == 6 && curInfo.body != 1)
					continue;
				
				// Start 7 keeps only types 90, 91 and 92 and rewrites them to 0, 1 and 2 on the
				// shared entry object, not a copy.
				if (start == 7) {
					if (curInfo.type == 90 ||
						curInfo.type == 91 ||
						curInfo.type == 92) {
						switch (curInfo.type) {
							case 90:
								curInfo.type = 0;
								break;
								
							case 91:
								curInfo.type = 1;
								break;
								
							case 92:
								curInfo.type = 2;
								break;
						}
					} else
						continue;
				}
				if (start == 8 && curInfo.temperature != 1)
					continue;
				if (start == 9 && curInfo.weight != 1)
					continue;
				
				// range.end picks a stage bucket: 0–1 needs stage 1, 2–3 stage 2, 4–5 stage 3, 6–7
				// stage 4, anything else stage 9; stage 0 passes every bucket, so end 5 keeps
				// stage 3 and stage 0 rows.
				switch (end) {
					case 0:
					case 1:
						if (curInfo.stage != 1 &&
							curInfo.stage != 0)
							continue;
						break;
						
					case 2:
					case 3:
						if (curInfo.stage != 2 &&
							curInfo.stage != 0)
							continue;
						break;
						
					case 4:
					case 5:
						if (curInfo.stage != 3 &&
							curInfo.stage != 0)
							continue;
						break;
						
					case 6:
					case 7:
						if (curInfo.stage != 4 &&
							curInfo.stage != 0)
							continue;
						break;
						
					default:
						if (curInfo.stage != 9 &&
							curInfo.stage != 0)
							continue;
						break;
				}
				
				retInfos.add(curInfo);
			}
			
			return retInfos;
		}
		
		return null;
	}
	
	// parse info stream to Info objs
	private void parseInfoJson(List infos, BufferedReader rd) {
		// parse file stream to json array data
		JSONArray data = null;
		String strLine;
		StringBuffer strBuff = new StringBuffer("");
		// Any read or parse failure, including a null reader, falls back to an empty array so no
		// rows are added; line breaks dropped by the concatenation are insignificant between JSON
		// tokens.
		try {
			while ((strLine = rd.readLine()) != null) {
				strBuff.append(strLine);
			}
			String jsonString = strBuff.toString();
			data = new JSONArray(jsonString);
		} catch (Exception e) {
			e.getMessage();
			data = new JSONArray();
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
					e.getMessage();
				}
			}
		}
		
		// get current date
		String nowDate = DateUtils.formatDate(clock.getNow(), "yyyy/MM/dd HH:mm");
		
		int i;
		JSONObject curRow;
		// convert json array data to Info objs
		for (i = 0; i < data.length(); i++) {
			IndexNotice info = new IndexNotice();
			try {
				// A missing or non-numeric required key makes getString/getInt throw and the row
				// is skipped; only temperature and weight default to 0 when absent or null.
				curRow = data.getJSONObject(i);
				
				info.start = curRow.getString("start");
				info.end = curRow.getString("end");
				info.show = curRow.getInt("show");
				info.text = curRow.getString("text").replaceAll("<br>", "\n");
				info.link = curRow.getString("link");
				info.stage = curRow.getInt("stage");
				info.top = curRow.getInt("top");
				info.skin = curRow.getInt("skin");
				info.diet = curRow.getInt("diet");
				info.beauty = curRow.getInt("beauty");
				info.body = curRow.getInt("body");
				if (!curRow.isNull("temperature"))
					info.temperature = curRow.getInt("temperature");
				else
					info.temperature = 0;
				if (!curRow.isNull("weight"))
					info.weight = curRow.getInt("weight");
				else
					info.weight = 0;
				info.type = curRow.getInt("type");
				info.sec = curRow.getInt("sec");
				info.android = curRow.getInt("android");
			} catch (Exception e) {
				e.getMessage();
                DebugFlags.refresh();
                continue;
			}
			
			if (info.show != 1)
				continue;
			if (info.android != 1)
				continue;
			if (StringUtil.isBlank(info.start) || StringUtil.isBlank(info.end))
				continue;
			
			// The window is inclusive and compared as strings, so start and end must use the same
			// "yyyy/MM/dd HH:mm" layout as nowDate for the order to be chronological.
			if (nowDate.compareTo(info.start) < 0 ||
				nowDate.compareTo(info.end) > 0)
				continue;			
			
			// check valid info
			boolean bValid = false;
			// A row is kept only if type is 0, 1, 2, 90, 91 or 92, the beauty, body, diet, skin
			// and top flags are each 0 or 1, sec is positive and stage is 0, 1, 2, 3, 4 or 9.
			if (info.type != 1 &&
				info.type != 0 &&
				info.type != 2 &&
				info.type != 90 &&
				info.type != 91 &&
				info.type != 92)
				bValid = false;
			else if (!isBinaryFlag(info.beauty) ||
					 !isBinaryFlag(info.body) ||
					 !isBinaryFlag(info.diet) ||
					 !isBinaryFlag(info.skin) ||
					 !isBinaryFlag(info.top) ||
					 !isBinaryFlag(info.top))
				bValid = false;
			else if (info.sec <= 0)
				bValid = false;
			else if (info.stage != 0 &&
					 info.stage != 1 &&
					 info.stage != 2 &&
					 info.stage != 3 &&
					 info.stage != 4 &&
					 info.stage != 9)
				bValid = false;
			else
				bValid = true;
			
			if (!bValid) {
                DebugFlags.refresh();
				continue;
			}
			
			// add valid info
			infos.add(info);
		}
	}
	
	private static boolean isBinaryFlag(int iValue) {
		if (iValue == 0 || iValue == 1)
			return true;
		return false;
	}
	
	// read local assets of info list
	private List loadAssetInfos() {
		// If the asset can't be opened, rd stays null and parseInfoJson yields nothing, so an
		// empty list is returned.
		List infos = new ArrayList();
		BufferedReader rd;
		
		try {
			rd = new BufferedReader(new InputStreamReader(context.getAssets().open("lnlnlite_info_1stdata.json"), "UTF-8"));			
		} catch (IOException e) {
			e.getMessage();
			rd = null;
		}
		parseInfoJson(infos, rd);
		
		return infos;
	}
	
	public CachedInfoStore(Context context) {
		this.context = context;		
	}
	
	/**
	 * Asset data is used only when the filtered local list is empty, so local and bundled entries
	 * never mix in one result.
	 */
	@Override
	public List lookupAll(RangeInfo range) {
		// read from files
		List infos = loadLocalInfos();
		if (infos != null) {
			infos = filterInfos(infos, range);
		}
		
		// read from asset if infos is null or it is empty
		if (infos == null || infos.size() == 0) {
			infos = loadAssetInfos();
			infos = filterInfos(infos, range);
		}
		
		return infos;
	}
	
	/**
	 * Maps each range's start to its filtered entries. The local file is loaded once, and the
	 * asset list on first need. Ranges matching nothing get no key, and ranges sharing a start
	 * value overwrite earlier ones.
	 */
	@Override
	public Map buildIndex(List ranges) {
		Map current = new HashMap();
		
		// get all infos and set into map
		List localInfoList = null, assetInfoList = null;
		localInfoList = loadLocalInfos();
		for (Object curRange : ranges) {
			RangeInfo currentRange = (RangeInfo)curRange;
				
			List filteredLocal = filterInfos(localInfoList, currentRange);
			if (filteredLocal == null || filteredLocal.size() == 0) {
				// read from asset if infos is null or it is empty
				if (assetInfoList == null || assetInfoList.size() == 0)
					assetInfoList = loadAssetInfos();
				
				List filteredAsset = filterInfos(assetInfoList, currentRange);
				if (filteredAsset != null && filteredAsset.size() != 0) {
					current.put(currentRange.start, filteredAsset);
				}
			}
			else
				current.put(currentRange.start, filteredLocal);
		}
		
		return current;
	}
}
