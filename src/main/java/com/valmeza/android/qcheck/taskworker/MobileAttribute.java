/*
 * Parses a server configuration response, stores each recognised setting in the shared GlobalData
 * store, and exposes getters that read those values back with fixed defaults. configureApplication
 * is the entry point: it parses the response, ignores it when status is "ER", and hands the
 * "response" object to configurePulseSetup, which walks the requested sections. The
 * MOBILE_ATTRIBUTES entry of PULSE_SETUP goes on to setMobilityAttribute, which sends theme
 * colours to setColorConfig and photo library entries to setLibraryConfig. The getters keep no
 * state of their own, so they show whatever the latest configureApplication call wrote, or their
 * defaults before any call.
 */
package com.valmeza.android.qcheck.taskworker;

import app.data.prefs.GlobalData;
import app.logging.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserLanguage;
import com.valmeza.android.qcheck.application.QChkContext;
import com.valmeza.android.qcheck.model.PriorityData;
import com.valmeza.android.qcheck.utils.CommonStrings;
import com.valmeza.android.qcheck.utils.QCheckUtils;
import com.valmeza.android.utils.style.ColorStyler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance; the private constructor keeps other code from creating further
 * instances.
 */
public final class MobileAttribute
{

	/**
	 * Written to the autosave keys 121, 122 and 151 when a REFRESH_INFO entry has no autoSaveTime.
	 */
	private static final int DEFAULT_AUTOSAVE_TIME = 120;
	/**
	 * Created lazily by getInstance and kept after that.
	 */
	private static MobileAttribute manager = null;
	public static final String TAG = "MobileAttribute";

	private MobileAttribute()
	{

	}

	/**
	 * Walks each name in configs and, for each name present in result, parses its value string as
	 * a JSON array of key/value objects and writes the known keys to GlobalData. Nothing runs
	 * unless result holds at least one of PULSE_SETUP, SMART_SEARCH or TEMPLATE_SETUP. Section
	 * names match with contains, so the order of the checks below decides which branch takes a
	 * name that contains more than one of these words.
	 */
	private void configurePulseSetup(final JSONObject result, List<String> configs) throws JSONException
	{
		if (result.has("PULSE_SETUP") || result.has("SMART_SEARCH") || result.has("TEMPLATE_SETUP"))
		{
			// All four flags are shared across every section in configs. Each flag is set once a
			// value has been stored, so the fallback writes below do not overwrite that value.
			boolean isTotalFileSizeModified = false;
			boolean isAttachmentSizeModified = false;
			boolean isCommentAttachmentCountModified = false;
			boolean isMaxFltNameCharModified = false;
			for (int i = 0; i < configs.size(); i++)
			{
				// Requested names missing from the response are skipped. Names that are present
				// but match no branch are still parsed, then ignored.
				if (!result.has(configs.get(i)))
				{
					continue;
				}
				// Each section has its own try: a bad element ends the rest of that section's
				// array, but later sections in configs are still processed.
				try
				{
					JSONArray resultArray = new JSONArray(result.getString(configs.get(i)));
					if (configs.get(i).contains("SMART_SEARCH"))
					{
						for (int j = 0; j < resultArray.length(); j++)
						{
							if (!resultArray.isNull(j))
							{
								// An element that is not a JSON object makes this cast throw, and
								// the section-level catch logs it.
								JSONObject obj = (JSONObject) resultArray.get(j);
								switch (obj.getString("key"))
								{
									case "MAX_DAYS":
										// optInt yields 0 when value is missing or not numeric.
										int valueData = obj.optInt("value");
										GlobalData.getInstance().putInt("SS104", valueData);
										break;
									default:
										break;
								}
							}
						}
					}
					else if (configs.get(i).contains("PULSE_SETUP"))
					{
						ArrayList<PriorityData> priorityDataList;
						for (int j = 0; j < resultArray.length(); j++)
						{
							JSONObject obj;
							if (resultArray.isNull(j))
							{
								continue;
							}
							obj = (JSONObject) resultArray.get(j);
							switch (obj.getString("key"))
							{
								case "SHOW_FEED_DUE_BY":
									// Only a case-insensitive "Y" stores true; a missing value
									// stores false.
									GlobalData.getInstance().putBoolean("21", "Y".equalsIgnoreCase(obj.optString("value", "")));
									break;
								case "COMMENT_READ_ON_VIEW":
									// The test is inverted: anything but "N", including a missing
									// value, stores true, which matches the true default in
									// isCommentReadOnView.
									GlobalData.getInstance().putBoolean("23", !"N".equalsIgnoreCase(obj.optString("value", "")));
									break;
								case "FETCH_BY_START_DATE":
									GlobalData.getInstance().putBoolean("24", "Y".equalsIgnoreCase(obj.optString("value")));
									break;
								case "PRIORITY":
									// The value is itself a JSON array of priority entries. Only
									// entries whose show is 1 go into the list stored under 14.
									// Every entry flagged as default writes its priority under 16,
									// so when several entries are flagged, the last one wins.
									String priorityValue = obj.optString("value", "");
									if (!TextUtils.isEmpty(priorityValue))
									{
										priorityDataList = new ArrayList<>(0);
										try
										{
											JSONArray arr = new JSONArray(priorityValue);
											for (int k = 0; k < arr.length(); k++)
											{
												PriorityData pData = new Gson().fromJson(arr.getString(k), PriorityData.class);
												if (pData.getShow() == 1)
												{
													priorityDataList.add(pData);
												}
												if (pData.getDefaultFlag().equalsIgnoreCase(CommonStrings.YES_TEXT))
												{
													GlobalData.getInstance().putInt("16", pData.getPriority());
												}
											}
											GlobalData.getInstance().putObject("14", priorityDataList);
										}
										catch (Exception ex)
										{
											// Any failure drops the partial list: an empty list
											// and NO_PRIORITY replace both stored values.
											Logger.INSTANCE.logException(MobileAttribute.class.getSimpleName(), ex);
											GlobalData.getInstance().putObject("14", new ArrayList<PriorityData>(1));
											GlobalData.getInstance().putInt("16", CommonStrings.NO_PRIORITY);
										}
									}
									break;
								case "ATTACHMENT_TYPES":
									GlobalData.getInstance().putString("146", obj.optString("value"));
									break;
								case "FORM_SIDEBAR_SEQUENCE":
									GlobalData.getInstance().putString("130", obj.optString("value"));
									break;
								case "MODEL_BUTTON_SEQUENCE":
									GlobalData.getInstance().putString("141", obj.optString("value"));
									break;
								case "COMMENT_MAX_ATTACHMENT_COUNT":
									// The flag is set first and cleared when parsing fails, so a
									// missing or non-numeric value leaves the fallback of 10 in
									// effect.
									isCommentAttachmentCountModified = true;
									try
									{
										// A missing value gives "", which Integer.valueOf rejects;
										// "25" stores 25L.
										GlobalData.getInstance().putLong("184", Integer.valueOf(obj.optString("value")));
									}
									catch (NumberFormatException ex)
									{
										isCommentAttachmentCountModified = false;
										Logger.INSTANCE.logException(TAG, ex);
									}
									break;
								case "ATTACHMENT_SIZE":
									// Same pattern as the comment attachment count; a bad value
									// falls back to 1048576 (1024 × 1024).
									isAttachmentSizeModified = true;
									try
									{
										GlobalData.getInstance().putLong("108", Integer.valueOf(obj.optString("value")));
									}
									catch (NumberFormatException ex)
									{
										isAttachmentSizeModified = false;
									}
									break;
								case "CALENDAR_TYPE":
									String value = obj.optString("value", "");
									// An empty value leaves the stored flag unchanged; "F" stores
									// true and any other text stores false.
									if (!TextUtils.isEmpty(value))
									{
										GlobalData.getInstance().putBoolean("76", "F".equalsIgnoreCase(value));
									}
									break;
								case "BROADCAST_MESSAGE":
									String broadcastMsgData = obj.optString("value", "");
									if (!TextUtils.isEmpty(broadcastMsgData))
									{
										// The value must be a JSON object. If it cannot be parsed,
										// JSONException ends this PULSE_SETUP array at the section
										// catch. A missing refreshRate stores 300.
										JSONObject jBroadcastMsgData = new JSONObject(broadcastMsgData);
										int defaultRefreshRate = 300;
										GlobalData.getInstance().putInt("79", jBroadcastMsgData.optInt("refreshRate", defaultRefreshRate));
									}
									break;
								case "MAX_FLT_NAME_CHAR":
									// Same pattern as the comment attachment count, with 255 as
									// the fallback.
									isMaxFltNameCharModified = true;
									try
									{
										GlobalData.getInstance().putLong("186", Integer.valueOf(obj.optString("value")));
									}
									catch (NumberFormatException ex)
									{
										isMaxFltNameCharModified = false;
										Logger.INSTANCE.logException(TAG, ex);
									}
									break;
								case "SHOW_ABOUT_LINK":
									GlobalData.getInstance().putBoolean("143", "Y".equalsIgnoreCase(obj.optString("value", "")));
									break;
								case "PROJECT_STATUS_CSS":
									GlobalData.getInstance().putString("148", obj.optString("value", ""));
									break;
								case "MOBILE_ATTRIBUTES":
									// The value is a JSON array of id/value objects, handled by
									// setMobilityAttribute.
									setMobilityAttribute(obj.optString("value", ""));
									break;
								case "MULTI_LANG_FLAG":
									GlobalData.getInstance().putBoolean("125", "Y".equalsIgnoreCase(obj.optString("value")));
									break;
								case "LANGUAGE_SETUP":
									break;
								case "SHOW_MY_ACCOUNT_LINK":
									GlobalData.getInstance().putBoolean("147", "Y".equalsIgnoreCase(obj.optString("value")));
									break;
								case "QUESTION_IMAGE_CONFIG":
									GlobalData.getInstance().putString("157", obj.optString("value", ""));
									break;
								case "FEED_UI_CONFIG":
									String value2 = obj.optString("value", "");
									if (!TextUtils.isEmpty(value2))
									{
										JSONObject feedConfigData = new JSONObject(value2);
										// Only SHOW_INACTIVE_TASKS is read from the nested object.
										GlobalData.getInstance().putBoolean("178", "Y".equalsIgnoreCase(feedConfigData.optString("SHOW_INACTIVE_TASKS")));
									}
									break;
								case "REFRESH_INFO":
									String refreshInfoData = obj.optString("value", "");
									if (!TextUtils.isEmpty(refreshInfoData))
									{
										// A JSON array of objects, each naming an entity and its
										// timing values as strings. Objects without entity are
										// skipped, and unknown entities store nothing.
										JSONArray refreshArray = new JSONArray(refreshInfoData);
										for (int k = 0; k < refreshArray.length(); k++)
										{
											JSONObject refreshObj = refreshArray.getJSONObject(k);
											if (refreshObj.has("entity"))
											{
												String entityName = refreshObj.optString("entity");
												// Each entry has its own try: a non-numeric time
												// skips the remaining fields of that entry only, and
												// fields already written stay.
												try
												{
													switch (entityName)
													{
														case "FEED":
															if (refreshObj.has("refreshTime"))
															{
																GlobalData.getInstance().putInt("153", Integer.parseInt(refreshObj.getString("refreshTime")));
															}
															break;
														case "MESSAGING":
															if (refreshObj.has("refreshTime"))
															{
																GlobalData.getInstance().putInt("156", Integer.parseInt(refreshObj.getString("refreshTime")));
															}
															break;
														case "MYWALK":
															// A missing autoSaveTime stores
															// DEFAULT_AUTOSAVE_TIME, while missing refresh
															// fields leave their earlier values as they were.
															if (refreshObj.has("autoSaveTime"))
															{
																GlobalData.getInstance().putInt("121", Integer.parseInt(refreshObj.getString("autoSaveTime")));
															}
															else
															{
																GlobalData.getInstance().putInt("121", DEFAULT_AUTOSAVE_TIME);
															}
															if (refreshObj.has("refreshCountTime"))
															{
																GlobalData.getInstance().putInt("158", Integer.parseInt(refreshObj.getString("refreshCountTime")));
															}
															if (refreshObj.has("refreshTime"))
															{
																GlobalData.getInstance().putInt("155", Integer.parseInt(refreshObj.getString("refreshTime")));
															}
															break;
														case "MYFORM":
															if (refreshObj.has("autoSaveTime"))
															{
																GlobalData.getInstance().putInt("122", Integer.parseInt(refreshObj.getString("autoSaveTime")));
															}
															else
															{
																GlobalData.getInstance().putInt("122", DEFAULT_AUTOSAVE_TIME);
															}
															if (refreshObj.has("refreshCountTime"))
															{
																GlobalData.getInstance().putInt("159", Integer.parseInt(refreshObj.getString("refreshCountTime")));
															}
															if (refreshObj.has("refreshTime"))
															{
																GlobalData.getInstance().putInt("154", Integer.parseInt(refreshObj.getString("refreshTime")));
															}
															break;
														case "SURVEY":
															if (refreshObj.has("autoSaveTime"))
															{
																GlobalData.getInstance().putInt("151", Integer.parseInt(refreshObj.getString("autoSaveTime")));
															}
															else
															{
																GlobalData.getInstance().putInt("151", DEFAULT_AUTOSAVE_TIME);
															}
															if (refreshObj.has("refreshTime"))
															{
																GlobalData.getInstance().putInt("152", Integer.parseInt(refreshObj.getString("refreshTime")));
															}
															break;
													}
												}
												catch (Exception ex)
												{
													Logger.INSTANCE.logException("", ex);
												}
											}
										}
									}
									break;
								case "DATE_RANGE":
									String dateRange = obj.optString("value", "");
									int defaultDateRange = 6;
									int offset = 1;
									// Values outside 1 to 30 become 6, and 1 is added before
									// storing: "10" stores 11, and "0" or "45" stores 7, which
									// matches the default of 7 in getDateRange.
									int nDateRange = QCheckUtils.INSTANCE.getSafeInteger(dateRange);
									if (nDateRange <= 0 || nDateRange > 30)
									{
										nDateRange = defaultDateRange;
									}
									GlobalData.getInstance().putInt("50", nDateRange + offset);
									break;
								// Same range rule and offset as DATE_RANGE, stored under 185 and
								// read by getOverdueDateRange.
								case "OVERDUE_DATE_RANGE":
									String overdueDateRange = obj.optString("value", "");
									int defaultOverdueDateRange = 6;
									int defaultOverdueOffset = 1;
									int nOverdueDateRange = QCheckUtils.INSTANCE.getSafeInteger(overdueDateRange);
									if (nOverdueDateRange <= 0 || nOverdueDateRange > 30)
									{
										nOverdueDateRange = defaultOverdueDateRange;
									}
									GlobalData.getInstance().putInt("185", nOverdueDateRange + defaultOverdueOffset);
									break;
								// Same range rule and offset again, stored under SS103.
								case "SEARCH_DATE_RANGE":
									String searchDateRange = obj.optString("value", "");
									int defaultOverdueSearchRange = 6;
									int defaultOverdueSearchOffset = 1;
									int nOverdueSearchRange = QCheckUtils.INSTANCE.getSafeInteger(searchDateRange);
									if (nOverdueSearchRange <= 0 || nOverdueSearchRange > 30)
									{
										nOverdueSearchRange = defaultOverdueSearchRange;
									}
									GlobalData.getInstance().putInt("SS103", nOverdueSearchRange + defaultOverdueSearchOffset);
									break;
								default:
									break;
							}
							// Fall back to the default limits for values not configured so far
							if (!isAttachmentSizeModified)
							{
								// These checks run after every element. Defaults are written until
								// the matching key appears, and later elements then leave it
								// alone. An empty PULSE_SETUP array writes no defaults at all.
								GlobalData.getInstance().putLong("108", 1048576L);
							}
							if (!isCommentAttachmentCountModified)
							{
								GlobalData.getInstance().putLong("184", 10L);
							}
							if (!isMaxFltNameCharModified)
							{
								GlobalData.getInstance().putLong("186", 255L);
							}
						}
					}
					else if (configs.get(i).contains("TEMPLATE_SETUP"))
					{
						for (int j = 0; j < resultArray.length(); j++)
						{
							if (!resultArray.isNull(j))
							{
								JSONObject obj = (JSONObject) resultArray.get(j);
								switch (obj.getString("key"))
								{
									// Only TOTAL_UPLOAD_SIZE is read; a missing or non-numeric
									// value leaves the fallback of 10 × 1024 × 1024 = 10485760 set
									// after the loop.
									case "TOTAL_UPLOAD_SIZE":
										isTotalFileSizeModified = true;
										try
										{
											GlobalData.getInstance().putLong("177", Integer.valueOf(obj.optString("value")));
										}
										catch (NumberFormatException ex)
										{
											isTotalFileSizeModified = false;
										}
										break;
									default:
										break;
								}
							}
						}
						// Unlike the PULSE_SETUP fallbacks, this check runs once after the loop,
						// so it also applies to an empty array.
						if (!isTotalFileSizeModified)
						{
							GlobalData.getInstance().putLong("177", 10 * 1024 * 1024L);
						}
					}
				}
				catch (Exception ex)
				{
					// Logs the error and moves on to the next section name; this also catches
					// JSONException thrown by setMobilityAttribute.
					Logger.INSTANCE.logException(MobileAttribute.class.getSimpleName(), ex);
				}
			}
		}
	}

	/**
	 * Creation is lazy and synchronized, so concurrent callers get the same instance.
	 */
	public static synchronized MobileAttribute getInstance()
	{
		if (manager == null)
		{
			manager = new MobileAttribute();
		}
		return manager;
	}

	/**
	 * Merges the keys of every object in colorConfig into one map, so a key repeated in a later
	 * object replaces the earlier value. It then saves the map and reloads the styler's colours. A
	 * null or empty array still saves an empty map, and elements that are not objects are skipped.
	 */
	private static void setColorConfig(final Context context, final JSONArray colorConfig) throws JSONException
	{
		int size = 0;
		HashMap<String, String> colorData = new HashMap<>(0);
		if (colorConfig != null && colorConfig.length() > 0)
		{
			size = colorConfig.length();
			for (int i = 0; i < size; i++)
			{
				JSONObject config = colorConfig.optJSONObject(i);
				if (config != null)
				{
					Iterator<String> keys = config.keys();
					while (keys.hasNext())
					{
						String key = keys.next();
						colorData.put(key, config.getString(key));
					}
				}
			}
		}
		ColorStyler.INSTANCE.saveColors(context, colorData);
		ColorStyler.INSTANCE.loadColors(context, true);
	}

	/**
	 * Same merge as the static overload, but reads the array from the value field of colorConfig
	 * and uses the application context. A null object or a missing array saves an empty map.
	 */
	private void setColorConfig(final JSONObject colorConfig) throws JSONException
	{
		int size = 0;
		HashMap<String, String> colorData = new HashMap<>(0);
		if (colorConfig != null)
		{
			JSONArray configArray = colorConfig.optJSONArray("value");
			if (configArray != null && configArray.length() > 0)
			{
				size = configArray.length();
				for (int i = 0; i < size; i++)
				{
					JSONObject config = configArray.optJSONObject(i);
					if (config != null)
					{
						Iterator<String> keys = config.keys();
						while (keys.hasNext())
						{
							String key = keys.next();
							colorData.put(key, config.getString(key));
						}
					}
				}
			}
		}
		ColorStyler.INSTANCE.saveColors(QChkContext.Companion.getAppContext(), colorData);
		ColorStyler.INSTANCE.loadColors(QChkContext.Companion.getAppContext(), true);
	}

	/**
	 * Sets one true flag for each recognised name in the value array. Names absent from the array
	 * are never reset to false, so flags from an earlier call remain. A value that is not an
	 * array, or an empty array, stores nothing. A missing value throws inside the try and is only
	 * logged.
	 */
	private void setLibraryConfig(JSONObject data)
	{
		try
		{
			JSONArray data2 = null;
			if (data.get("value") instanceof JSONArray)
			{
				data2 = data.optJSONArray("value");
			}

			if (data2 == null || data2.length() == 0)
			{
				return;
			}

			String key;
			for (int i = 0; i < data2.length(); i++)
			{
				key = data2.getString(i);
				switch (key)
				{
					case "ADDTASK":
						GlobalData.getInstance().putBoolean("89", true);
						break;

					case "STOREWALK":
						GlobalData.getInstance().putBoolean("90", true);
						break;

					case "FORMS":
						GlobalData.getInstance().putBoolean("91", true);
						break;

					case "PRJ_CMT":
						GlobalData.getInstance().putBoolean("92", true);
						break;

					case "FORM_CMT":
						GlobalData.getInstance().putBoolean("93", true);
						break;

					case "BOX_FORM":
						GlobalData.getInstance().putBoolean("94", true);
						break;
				}
			}
		}
		catch (Exception ex)
		{
			Logger.INSTANCE.logException(MobileAttribute.class.getSimpleName(), ex);
		}
	}

	/**
	 * Parses a JSON array of objects keyed by id and stores each recognised value. Each object has
	 * its own try, so a bad entry is logged and the rest continue. A malformed array or an element
	 * that is not an object throws JSONException to configurePulseSetup instead. An empty string
	 * stores nothing.
	 */
	private void setMobilityAttribute(final String string) throws JSONException
	{
		if (!TextUtils.isEmpty(string))
		{
			JSONArray root = new JSONArray(string);
			for (int i = 0; i < root.length(); i++)
			{
				JSONObject tmpObj = root.getJSONObject(i);
				if (tmpObj.has("id"))
				{
					try
					{
						switch (tmpObj.optString("id"))
						{
							case "sessionTimeOut":
								// Parsed strictly, so a non-numeric value skips only this entry
								// and keeps the previous timeout.
								GlobalData.getInstance().putInt("12", Integer.parseInt(tmpObj.getString("value")));
								break;
							case "BM_INTRUSIVE_MSG":
								GlobalData.getInstance().putBoolean("127", "Y".equalsIgnoreCase(tmpObj.optString("value")));
								break;
							case "THEME_COLOR":
								JSONArray colorConfigArray = new JSONArray(tmpObj.getString("value"));
								// The value is a string that holds a JSON array of colour objects.
								setColorConfig(QChkContext.Companion.getAppContext(), colorConfigArray);
								break;
							case "ALLOW_WITHOUT_GPS":
								GlobalData.getInstance().putBoolean("80", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "GEO_FENCE_TIMEOUT":
								GlobalData.getInstance().putInt("81", QCheckUtils.INSTANCE.getSafeInteger(tmpObj.getString("value")));
								break;
							case "ENABLE_GEO_FENCE":
								GlobalData.getInstance().putBoolean("85", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "EXT_ANDROID_APPID":
								GlobalData.getInstance().putString("86", tmpObj.getString("value"));
								// Both fields are required; a missing name throws after the value
								// has already been stored under 86.
								GlobalData.getInstance().putString("87", tmpObj.getString("name"));
								break;
							case "ENABLE_GEO_FENCE_STOREWALK":
								GlobalData.getInstance().putBoolean("170", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "ENABLE_GEO_FENCE_FORM":
								GlobalData.getInstance().putBoolean("171", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "ENABLE_MOCK_APP_CHECK":
								GlobalData.getInstance().putBoolean("168", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "DISABLE_TRAY":
								GlobalData.getInstance().putBoolean("84", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "DISABLE_PHOTO_LIBRARY":
								setLibraryConfig(tmpObj);
								break;
							case "APP_WATERMARK":
								// The id alone enables the flag: its value is never read, and
								// nothing here clears the flag.
								GlobalData.getInstance().putBoolean("95", true);
								break;
							case "DEF_TEMP_UNIT":
								GlobalData.getInstance().putString("98", tmpObj.optString("value"));
								break;
							case "ALLOW_TEMP_UNIT_CONTROL":
								// optBoolean accepts a boolean or the strings "true" and "false",
								// and yields false for anything else.
								GlobalData.getInstance().putBoolean("97", tmpObj.optBoolean("value"));
								break;
							case "DELETE_ONLY_SESSION_COOKIES":
								RSPSession.getInstance().setIsDeleteOnlySessionCookies("Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "DELETE_ALL_COOKIES":
								RSPSession.getInstance().setDeleteAllCookies("Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "ENABLE_TOUCH_ID":
								GlobalData.getInstance().putBoolean("100", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "ENABLE_APP_PERSISTENCE":
								GlobalData.getInstance().putBoolean("101", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "ENABLE_SCREENSHOT":
								GlobalData.getInstance().putBoolean("102", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "ENABLE_ERICA":
								GlobalData.getInstance().putBoolean("105", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "SUPPORTED_VERSION":
								GlobalData.getInstance().putString("110", tmpObj.getString("value"));
								break;
							case "ENABLE_ANDROID_PULL_NOTIFICATION":
								GlobalData.getInstance().putBoolean("111", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "LOG_LEVEL":
								// Only ERROR, DEBUG and VERBOSE map to Android log levels; any
								// other value leaves the stored level unchanged.
								switch (tmpObj.optString("value"))
								{
									case "ERROR":
										GlobalData.getInstance().putInt("88", Log.ERROR);
										break;
									case "DEBUG":
										GlobalData.getInstance().putInt("88", Log.DEBUG);
										break;
									case "VERBOSE":
										GlobalData.getInstance().putInt("88", Log.VERBOSE);
										break;
									default:
										break;
								}
								break;
							case "IMAGE_MAX_SIZE":
								// Only the part before the first "x" is kept: "1024x768" stores
								// 1024.
								String[] dimensions = tmpObj.getString("value").split("x");
								GlobalData.getInstance().putInt("118", Integer.valueOf(dimensions[0]));
								break;
							case "ENABLE_SESSION_EXTENSION":
								GlobalData.getInstance().putBoolean("136", "Y".equalsIgnoreCase(tmpObj.getString("value")));
								break;
							case "TIMEOUT_GRACE_PERIOD":
								// Read back by getAlertTimeOut, which subtracts it from the
								// session timeout.
								GlobalData.getInstance().putInt("137", QCheckUtils.INSTANCE.getSafeInteger(tmpObj.getString("value"), 0));
								break;
							case "PRIVATE_DEVICE_FEATURE":
								GlobalData.getInstance().putString("135", tmpObj.getString("value"));
								break;
							default:
								break;
						}
					}
					catch (Exception ex)
					{
						Logger.INSTANCE.logException("", ex);
					}
				}
			}
		}
	}

	/**
	 * Builds the language list from the objects in a JSON array with Gson, skipping elements that
	 * are not objects. The list is stored under 126 only when at least one entry was found, so an
	 * empty result keeps any earlier list.
	 */
	private void setMobilityLangSetup(final String string) throws JSONException
	{
		if (!TextUtils.isEmpty(string))
		{
			JSONArray lang = new JSONArray(string);
			ArrayList<RSPUserLanguage> userLanguages = new ArrayList<>(0);
			for (int i = 0; i < lang.length(); i++)
			{
				JSONObject obj = lang.optJSONObject(i);
				if (obj != null)
				{
					userLanguages.add(new Gson().fromJson(obj.toString(), RSPUserLanguage.class));
				}
			}
			if (!userLanguages.isEmpty())
			{
				GlobalData.getInstance().putObject("126", userLanguages);
			}
		}
	}

	public boolean allowWithoutGps()
	{
		// Defaults to true, so GPS counts as optional until ALLOW_WITHOUT_GPS has been stored.
		return GlobalData.getInstance().getBoolean("80", true);
	}

	/**
	 * Entry point. configs is a comma-separated list of section names, split without trimming, so
	 * spaces around the commas become part of a name and that section will not be found. A
	 * response without a response object, or with status "ER", changes nothing. A malformed res
	 * string throws JSONException to the caller.
	 */
	public void configureApplication(final String res, String configs) throws JSONException
	{
		List<String> configList = Arrays.asList(configs.split(","));
		JSONObject restResponse = new JSONObject(res);
		if (restResponse.has("response") && !"ER".equals(restResponse.optString("status")))
		{
			JSONObject restResponseObj = restResponse.getJSONObject("response");
			configurePulseSetup(restResponseObj, configList);
		}
	}

	public long getAlertTimeOut()
	{
		return getAlertTimeOut(true);
	}

	/**
	 * With showInHour true, returns an absolute time in milliseconds: the session timeout minus
	 * the grace period, both taken as minutes, counted from now. With a timeout of 30 and a grace
	 * of 5, that is now + 25 × 60 × 1000 = now + 1500000. Otherwise it returns the stored grace
	 * period itself, defaulting to 1.
	 */
	public long getAlertTimeOut(boolean showInHour)
	{
		if (showInHour)
		{
			int alertTimeOut = (getSessionTimeout() - GlobalData.getInstance().getInt("137", 1)) * 60;
			return System.currentTimeMillis() + (alertTimeOut * 1000);
		}
		return GlobalData.getInstance().getInt("137", 1);
	}

	public String getAllowedDomainList()
	{
		return GlobalData.getInstance().getAccountString("83", "");
	}

	public int getBroadcastMessageRefreshRate()
	{
		return GlobalData.getInstance().getIntOrZero("79");
	}

	public int getDateRange()
	{
		int defaultDateRange = 7;
		// The default of 7 equals the stored default of 6 plus the offset of 1 added in
		// configurePulseSetup.
		return GlobalData.getInstance().getInt("50", defaultDateRange);
	}

	public String getDefTempUnit()
	{
		return GlobalData.getInstance().getStringOrEmpty("98");
	}

	public int getDefaultPriority()
	{
		return GlobalData.getInstance().getIntOrZero("16");
	}

	public long getDeviceTimeOut()
    {
		// The session timeout, taken as minutes, becomes an absolute millisecond time: 30 gives
		// now + 1800000.
		return System.currentTimeMillis() + (getSessionTimeout() * 60 * 1000);
    }

	public String getExtAndroidAppId()
	{
		return GlobalData.getInstance().getStringOrEmpty("86");
	}

	public String getExtAndroidAppName()
	{
		return GlobalData.getInstance().getStringOrEmpty("87");
	}

	public List<String> getFormSidebarSequenceList()
	{
		String formSideBarSequence = GlobalData.getInstance()
				.getString2(
						"130",
						"FORMS_AWAIT_APPROVAL,FORMS_AWAIT_AUTHORIZE,FORMS_SUBMITTED," +
								"FORMS_PUBLISHED");
		// This is the default order when no FORM_SIDEBAR_SEQUENCE has been stored; the string is
		// split on commas without trimming.
		return Arrays.asList(formSideBarSequence.split(","));
	}

	public int getGeoFenceTimeout()
	{
		return GlobalData.getInstance().getIntOrZero("81");
	}

	public long getMaxFileSize()
	{
		// The default of 0 only applies before any PULSE_SETUP element has been processed, because
		// the fallback writes 1048576.
		return GlobalData.getInstance().getLong("108", 0);
	}

	public int getOverdueDateRange()
	{
		int defaultDateRange = 7;
		return GlobalData.getInstance().getInt("185", defaultDateRange);
	}

	public String getProjectAttrCss()
	{
		return GlobalData.getInstance().getString2("148", "");
	}

	public int getSessionTimeout()
	{
		return GlobalData.getInstance().getIntOrZero("12");
	}

	public ArrayList<RSPUserLanguage> getUserLanguageList()
	{
		GlobalData instance = GlobalData.getInstance();
		ArrayList<RSPUserLanguage> userLanguages = new ArrayList<>(0);
		if (instance.contains("126"))
		{
			Type type = new TypeToken<ArrayList<RSPUserLanguage>>()
			{
			}.getType();
			// Read with the same ArrayList<RSPUserLanguage> type that setMobilityLangSetup stored.
			// Only entries whose enable field is "Y" in any case are returned, and an absent key
			// yields an empty list.
			ArrayList<RSPUserLanguage> tmpLangs = (ArrayList<RSPUserLanguage>) instance.getObject("126", type);

			for (RSPUserLanguage language : tmpLangs)
			{
				if ("Y".equalsIgnoreCase(language.getEnable()))
				{
					userLanguages.add(language);
				}
			}
		}
		return userLanguages;
	}

	public boolean isAppPersistableAvailable()
	{
		// True whenever session extension is enabled, even if ENABLE_APP_PERSISTENCE was stored as
		// false.
		return isSessionTimeOutEnable()  || GlobalData.getInstance().getBoolean("101", false);
	}

	public boolean isAppWatermarkEnable()
	{
		return GlobalData.getInstance().getBooleanOrFalse("95");
	}

	public boolean isCommentReadOnView()
	{
		// The default of true matches the inverted "N" test used when the value is stored.
		return GlobalData.getInstance().getBoolean("23", true);
	}

	public boolean isEricaEnable()
	{
		return GlobalData.getInstance().getBoolean("105", false);
	}

	public boolean isFetchByStartDate()
	{
		return GlobalData.getInstance().getBooleanOrFalse("24");
	}

	public boolean isFiscalPermissionEnable()
	{
		return GlobalData.getInstance().getBooleanOrFalse("76");
	}

	public boolean isFormGeoFenceEnable()
	{
		return GlobalData.getInstance().getBooleanOrFalse("171");
	}

	public boolean isGeoFenceEnable()
	{
		return GlobalData.getInstance().getBooleanOrFalse("85");
	}

	public boolean isMockAppCheckEnabled()
	{
		return  GlobalData.getInstance().getBooleanOrFalse("168");
	}

	public boolean isSessionTimeOutEnable()
	{
		return GlobalData.getInstance().getBoolean("136", false);
	}

	public boolean isShowFeedDueBy()
	{
		return GlobalData.getInstance().getBooleanOrFalse("21");
	}

	public boolean isStoreWalkGeoFenceEnable()
	{
		return GlobalData.getInstance().getBooleanOrFalse("170");
	}

	public boolean isTempUnitControlAllowed()
	{
		return GlobalData.getInstance().getBoolean("97", false);
	}

	public boolean isTouchIdEnable()
	{
		return GlobalData.getInstance().getBoolean("100", false);
	}

	public boolean isTrayDisable()
	{
		return GlobalData.getInstance().getBooleanOrFalse("84");
	}

	public boolean showIntrusiveMsg()
	{
		return GlobalData.getInstance().getBoolean("127", false);
	}

	public boolean showMyAccountLink()
	{
		return GlobalData.getInstance().getBoolean("147", false);
	}
}
