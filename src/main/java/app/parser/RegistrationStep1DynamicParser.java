/*
 * Reads a registration form description from a JSON response into FormState controls, together
 * with the security questions and phone types that go with it. parseResponse walks ControlList
 * group by group and copies each control's JSON fields onto FormState setters. Where a length or
 * error message is missing, it falls back to ScmDBHelper lookups by MLControlType. Each kept
 * control goes both into a flat list and into its group's list. In question mode only a few
 * control ids are kept and the question and phone-type arrays are skipped; otherwise a value taken
 * from controls 84 or 88 decides which security questions are kept.
 */
package app.parser;

import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.models.FormState;
import app.models.Item;
import app.models.Status2;
import app.service.response.ServiceResult;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results live in instance fields, so calling parseResponse again on the same instance adds to the
 * same lists, replaces group entries under the same keys and keeps status as it was.
 */
public class RegistrationStep1DynamicParser extends ServiceResult{
	
	/**
	 * Every kept control in order of appearance across all groups; the same FormState objects are
	 * also held in controlsByGroup.
	 */
	private ArrayList<FormState> controls;
	
	/**
	 * Maps the group index as text ("0", "1", ...) to that group's controls. In question mode, a
	 * group whose controls all fall outside the kept ids still gets an entry, holding an empty
	 * list.
	 */
	private HashMap<String, ArrayList<FormState>> controlsByGroup;
	
	/**
	 * Security questions whose QuestionId was listed in selectedQuestionIds; filled only outside
	 * question mode.
	 */
	private ArrayList<Item> securityQuestions;

	/**
	 * Phone types read from PhoneTypes, one per entry that reads without error; filled only
	 * outside question mode.
	 */
	private ArrayList<Status2> phoneTypes;
	
	/**
	 * Starts at 0; parseResponse sets it to 1 on a JSON error or a failing question or phone-type
	 * entry and never sets it back to 0.
	 */
	private int status;
	
	private JSONObject response;
	
	/**
	 * Scratch state for the loop in parseResponse: the control being filled here and, below, the
	 * group list it is added to.
	 */
	private FormState currentControl;

	private ArrayList<FormState> currentGroup;
	
	/**
	 * Comma-split Value of the last control with ControlID 84 or 88. The security-question filter
	 * reads it after the control loop, so controls must be parsed first, and it stays set for
	 * later calls on the same instance.
	 */
	private String[] selectedQuestionIds;

	/**
	 * Starts with empty collections and status 0, so the getters return empty lists rather than
	 * null before any parse.
	 */
	public RegistrationStep1DynamicParser() {
		controls = new ArrayList<FormState>();
		securityQuestions = new ArrayList<Item>();
		phoneTypes = new ArrayList<Status2>();
		controlsByGroup = new HashMap<String, ArrayList<FormState>>();
		response = null;
		currentControl = null;
		status = 0;
		selectedQuestionIds = null;
	}

	/**
	 * The getters hand out the live collections, so a later parse changes what a caller already
	 * holds, and changes made by the caller show up in the parser.
	 */
	public ArrayList<FormState> getControls() {
		return controls;
	}

	public ArrayList<Status2> getPhoneTypes() {
		return phoneTypes;
	}

	public ArrayList<Item> getSecurityQuestions() {
		return securityQuestions;
	}

	public int getStatus() {
		return status;
	}

	public HashMap<String, ArrayList<FormState>> getControlsByGroup() {
		return controlsByGroup;
	}

	/**
	 * parseResponse uses this to flag a failure with 1; callers may also set the value directly.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * result must be the text of a JSON object; text that fails to parse sets status to 1 and
	 * leaves the collections as they were. isQuestion selects question mode, which keeps only the
	 * control ids listed below and skips questions and phone types.
	 */
	public void parseResponse(String result, Boolean isQuestion) {
		try {
			response = new JSONObject(result);
			try {
				// The log call has its own catch so that a logging failure cannot stop the parse.
				LogUtils.debug("RegistrationStep1Dynamic_Parser", "wholeresult : " + response);

			} catch (Throwable t) {
				t.printStackTrace();
			}
			if (response == null)
				return;
			// Each array is optional: optJSONArray gives null when the key is absent or is not an
			// array, and each null array is skipped below.
			JSONArray controlListArray = response.optJSONArray("ControlList");
			JSONArray securityQuestionsArray = response.optJSONArray("SecurityQuestions");
			JSONArray phoneTypesArray = response.optJSONArray("PhoneTypes");
			if (controlListArray != null && controlListArray.length() > 0) {
				// ControlList is an array of single-key objects where element i keys its control
				// array by the text of i, for example [{"0":[...]},{"1":[...]}]. The lookup uses
				// the position, so element 1 must use the key "1".
				for (int i = 0; i < controlListArray.length(); i++) {
					// A fresh list per group, filled below and stored under key i once the group's
					// controls are done.
					currentGroup = new ArrayList<FormState>();
					JSONArray innerArray = controlListArray.getJSONObject(i).optJSONArray(Integer.toString(i));
					for (int j = 0; j < innerArray.length(); j++) {
						// A new FormState is made for every entry; in question mode, one whose id
						// is outside the kept set is dropped without being added anywhere.
						currentControl = new FormState();
						// ControlID is compared as text; a missing ControlID gives an empty
						// string, which matches none of the kept ids in question mode.
						String controlId = innerArray.optJSONObject(j).optString("ControlID").toString();
						if (isQuestion) {
							// only these control ids are parsed in question mode
							if (controlId.equalsIgnoreCase("4") || 
								controlId.equalsIgnoreCase("16") || 
								controlId.equalsIgnoreCase("62") || 
								controlId.equalsIgnoreCase("136") || 
								controlId.equalsIgnoreCase("135")) {
									// Mapping order starts with ControlName to text, URL_Link to
									// label and MultiLingual to hint; a missing key comes back
									// from optString as an empty string and is stored as such.
									if (!innerArray.optJSONObject(j).optString("ControlName").toString().equals(null)) {
										currentControl.setText(innerArray.optJSONObject(j).optString("ControlName"));
									}
									if (!innerArray.optJSONObject(j).optString("URL_Link").toString().equals(null)) {
										currentControl.setLabel(innerArray.optJSONObject(j).optString("URL_Link"));
									}	
									if (!innerArray.optJSONObject(j).optString("MultiLingual").toString().equals(null)) {
										currentControl.setHint(innerArray.optJSONObject(j).optString("MultiLingual"));
									}	
									// Boolean.parseBoolean returns true only for "true" in any
									// case; "yes", "1" or a missing key all give false, and it
									// does not throw.
									if (innerArray.optJSONObject(j).optString("Mandatory").toString().equals(null)) {
										currentControl.setRequired(false);
									} else {
										try {
											currentControl.setRequired(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Mandatory")));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}	
									// IsMobile, HelpIcon and most fields after them are set only
									// when present and non-empty, so a missing key leaves the
									// FormState value untouched.
									if (!innerArray.optJSONObject(j).optString("IsMobile").toString().equals(null) && !innerArray.optJSONObject(j).optString("IsMobile").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setEnabled(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("IsMobile")));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}	
									if (!innerArray.optJSONObject(j).optString("HelpIcon").toString().equals(null) && !innerArray.optJSONObject(j).optString("HelpIcon").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setSelected(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("HelpIcon")));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("HelpIconText").toString().equals(null) && !innerArray.optJSONObject(j).optString("HelpIconText").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setTitle(innerArray.optJSONObject(j).optString("HelpIconText"));
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										currentControl.setTitle(SCMUtils.translateDbValue(innerArray.optJSONObject(j).optString("MLControlType")));
									}
									// Min and max lengths come from the control when given;
									// otherwise ScmDBHelper supplies them by MLControlType. A text
									// that is not a whole number, such as "8.5", throws
									// NumberFormatException, which is caught and leaves the value
									// unset.
									if (innerArray.optJSONObject(j).optString("Min_Length").toString().equals(null) || innerArray.optJSONObject(j).optString("Min_Length").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setMinValue(Integer.parseInt(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getMinLength(innerArray.optJSONObject(j).optString("MLControlType"))));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									} else {
										try {
											currentControl.setMinValue(Integer.parseInt(innerArray.optJSONObject(j).optString("Min_Length")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (innerArray.optJSONObject(j).optString("Max_Length").toString().equals(null) || innerArray.optJSONObject(j).optString("Max_Length").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setMaxValue(Integer.parseInt(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getMaxLength(innerArray.optJSONObject(j).optString("MLControlType"))));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									} else {
										try {
											currentControl.setMaxValue(Integer.parseInt(innerArray.optJSONObject(j).optString("Max_Length")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									// Type, SCPControlType, Security_Level and Video_Type are all
									// parsed as integers this way: a bad number is printed and
									// skipped, and is not reported through status.
									if (!innerArray.optJSONObject(j).optString("Type").toString().equals(null) && !innerArray.optJSONObject(j).optString("Type").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setDefaultIndex(Integer.parseInt(innerArray.optJSONObject(j).optString("Type")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("SCPControlType").toString().equals(null) && !innerArray.optJSONObject(j).optString("SCPControlType").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setCount(Integer.parseInt(innerArray.optJSONObject(j).optString("SCPControlType")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("Security_Answer").toString().equals(null) && !innerArray.optJSONObject(j).optString("Security_Answer").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setValue(innerArray.optJSONObject(j).optString("Security_Answer"));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("Value").toString().equals(null) && !innerArray.optJSONObject(j).optString("Value").toString().equalsIgnoreCase("")) {
										if (innerArray.optJSONObject(j).optString("ControlID").equalsIgnoreCase("84") || 
										innerArray.optJSONObject(j).optString("ControlID").equalsIgnoreCase("88")) {
											try {
												selectedQuestionIds = innerArray.optJSONObject(j).optString("Value").split(",");
											} catch (NumberFormatException e) {
												e.printStackTrace();
											}
										}
									}
									if (!innerArray.optJSONObject(j).optString("Value").toString().equals(null) && !innerArray.optJSONObject(j).optString("Value").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setTooltip(innerArray.optJSONObject(j).optString("Value").toString());
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									// Because this step runs after the length steps, a true value
									// overwrites them with 8 and 32; for example, Min_Length 6 and
									// Max_Length 50 end as 8 and 32. Any other non-empty value
									// leaves the lengths as they were.
									if (innerArray.optJSONObject(j).optString("8-32_Characters").toString().equals(null) || innerArray.optJSONObject(j).optString("8-32_Characters").toString().equalsIgnoreCase("")) {
										
									} else {
										try {
											// optBoolean accepts a JSON true or the string "true"
											// in any case; every other value counts as false.
											if(innerArray.optJSONObject(j).optBoolean("8-32_Characters")) {
												currentControl.setVisible(innerArray.optJSONObject(j).optBoolean("8-32_Characters"));
												currentControl.setMaxValue(32);
												currentControl.setMinValue(8);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									
									// Number, Alphabet, Uppercase and Special_Character are kept
									// in FormState fields named after view states, so code reading
									// them must look under focusable, readOnly, clickable and
									// checked.
									if (!innerArray.optJSONObject(j).optString("Number").toString().equals(null) && !innerArray.optJSONObject(j).optString("Number").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setFocusable(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Number")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("Alphabet").toString().equals(null) && !innerArray.optJSONObject(j).optString("Alphabet").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setReadOnly(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Alphabet")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("Uppercase").toString().equals(null) && !innerArray.optJSONObject(j).optString("Uppercase").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setClickable(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Uppercase")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("Special_Character").toString().equals(null) && !innerArray.optJSONObject(j).optString("Special_Character").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setChecked(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Special_Character")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("ParameterName").toString().equals(null) && !innerArray.optJSONObject(j).optString("ParameterName").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setPlaceholder(innerArray.optJSONObject(j).optString("ParameterName"));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("AnsName").toString().equals(null) && !innerArray.optJSONObject(j).optString("AnsName").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setSelectedText(innerArray.optJSONObject(j).optString("AnsName"));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									// With no InvalidErrorMessage, the description is looked up by
									// MLControlType and the current language code, so the fallback
									// text follows the app language.
									if (innerArray.optJSONObject(j).optString("InvalidErrorMessage").toString().equals(null) || innerArray.optJSONObject(j).optString("InvalidErrorMessage").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setDescription(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getInvalidErrorMessage(innerArray.optJSONObject(j).optString("MLControlType"), SCMUtils.getLanguageCode()));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									} else {
										try {
											currentControl.setDescription(innerArray.optJSONObject(j).optString("InvalidErrorMessage"));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									// Runs after SCPControlType, so a true value forces count to 0
									// whatever SCPControlType gave. For example, SCPControlType 3
									// with "true" ends with count 0 and dirty true, while "false"
									// keeps count 3 and sets dirty to false.
									if (innerArray.optJSONObject(j).optString("Use_Email_ID_as_User_ID").toString().equals(null) || innerArray.optJSONObject(j).optString("Use_Email_ID_as_User_ID").toString().equalsIgnoreCase("")) {

									} else {
										try {
											if(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Use_Email_ID_as_User_ID"))) {
												currentControl.setCount(0);
											}
											currentControl.setDirty(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Use_Email_ID_as_User_ID")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									// Position is the numeric ControlID, so "136" gives 136; an id
									// that is not a number prints the error and leaves position
									// unset.
									if (controlId.equals(null) || controlId.equalsIgnoreCase("")) {

									} else {
										try {
											currentControl.setPosition(Integer.parseInt(innerArray.optJSONObject(j).optString("ControlID")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("Security_Level").toString().equals(null) && !innerArray.optJSONObject(j).optString("Security_Level").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setIndex(Integer.parseInt(innerArray.optJSONObject(j).optString("Security_Level")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("Choose").toString().equals(null) && !innerArray.optJSONObject(j).optString("Choose").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setSummary(innerArray.optJSONObject(j).optString("Choose"));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									if (!innerArray.optJSONObject(j).optString("Video_Type").toString().equals(null) && !innerArray.optJSONObject(j).optString("Video_Type").toString().equalsIgnoreCase("")) {
										try {
											currentControl.setOrder(Integer.parseInt(innerArray.optJSONObject(j).optString("Video_Type")));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
								// A kept control goes into both the flat list and the current
								// group, so both views share the same object.
								controls.add(currentControl);
								currentGroup.add(currentControl);
							} 
						} else {
							// Outside question mode every control is kept, whatever its id, and
							// gets the same field mapping, in the same order, as the question-mode
							// branch above.
							if (!innerArray.optJSONObject(j).optString("ControlName").toString().equals(null)) {
								currentControl.setText(innerArray.optJSONObject(j).optString("ControlName"));
							}
							if (!innerArray.optJSONObject(j).optString("URL_Link").toString().equals(null)) {
								currentControl.setLabel(innerArray.optJSONObject(j).optString("URL_Link"));
							}	
							if (!innerArray.optJSONObject(j).optString("MultiLingual").toString().equals(null)) {
								currentControl.setHint(innerArray.optJSONObject(j).optString("MultiLingual"));
							}	
							if (innerArray.optJSONObject(j).optString("Mandatory").toString().equals(null)) {
								currentControl.setRequired(false);
							} else {
								try {
									currentControl.setRequired(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Mandatory")));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("IsMobile").toString().equals(null) && !innerArray.optJSONObject(j).optString("IsMobile").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setEnabled(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("IsMobile")));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("HelpIcon").toString().equals(null) && !innerArray.optJSONObject(j).optString("HelpIcon").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setSelected(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("HelpIcon")));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("HelpIconText").toString().equals(null) && !innerArray.optJSONObject(j).optString("HelpIconText").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setTitle(innerArray.optJSONObject(j).optString("HelpIconText"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								currentControl.setTitle(SCMUtils.translateDbValue(innerArray.optJSONObject(j).optString("MLControlType")));
							}
							// The database is consulted only when the key is missing or empty; a
							// present but non-numeric length such as "abc" skips the lookup and
							// leaves the value unset.
							if (innerArray.optJSONObject(j).optString("Min_Length").toString().equals(null) || innerArray.optJSONObject(j).optString("Min_Length").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setMinValue(Integer.parseInt(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getMinLength(innerArray.optJSONObject(j).optString("MLControlType"))));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							} else {
								try {
									currentControl.setMinValue(Integer.parseInt(innerArray.optJSONObject(j).optString("Min_Length")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (innerArray.optJSONObject(j).optString("Max_Length").toString().equals(null) || innerArray.optJSONObject(j).optString("Max_Length").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setMaxValue(Integer.parseInt(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getMaxLength(innerArray.optJSONObject(j).optString("MLControlType"))));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							} else {
								try {
									currentControl.setMaxValue(Integer.parseInt(innerArray.optJSONObject(j).optString("Max_Length")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("Type").toString().equals(null) && !innerArray.optJSONObject(j).optString("Type").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setDefaultIndex(Integer.parseInt(innerArray.optJSONObject(j).optString("Type")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("SCPControlType").toString().equals(null) && !innerArray.optJSONObject(j).optString("SCPControlType").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setCount(Integer.parseInt(innerArray.optJSONObject(j).optString("SCPControlType")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("Security_Answer").toString().equals(null) && !innerArray.optJSONObject(j).optString("Security_Answer").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setValue(innerArray.optJSONObject(j).optString("Security_Answer"));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							// For ControlID 84 or 88, Value is a comma list of question ids:
							// "3,7,12" becomes {"3","7","12"}. A later control with one of these
							// ids replaces the array, so the last one wins.
							if (!innerArray.optJSONObject(j).optString("Value").toString().equals(null) && !innerArray.optJSONObject(j).optString("Value").toString().equalsIgnoreCase("")) {
								if (innerArray.optJSONObject(j).optString("ControlID").equalsIgnoreCase("84") || 
								innerArray.optJSONObject(j).optString("ControlID").equalsIgnoreCase("88")) {
									try {
										selectedQuestionIds = innerArray.optJSONObject(j).optString("Value").split(",");
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							}
							// Every non-empty Value also becomes the tooltip, including the
							// question-id list of controls 84 and 88.
							if (!innerArray.optJSONObject(j).optString("Value").toString().equals(null) && !innerArray.optJSONObject(j).optString("Value").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setTooltip(innerArray.optJSONObject(j).optString("Value").toString());
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (innerArray.optJSONObject(j).optString("8-32_Characters").toString().equals(null) || innerArray.optJSONObject(j).optString("8-32_Characters").toString().equalsIgnoreCase("")) {
								
							} else {
								try {
									if(innerArray.optJSONObject(j).optBoolean("8-32_Characters")) {
										currentControl.setVisible(innerArray.optJSONObject(j).optBoolean("8-32_Characters"));
										currentControl.setMaxValue(32);
										currentControl.setMinValue(8);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							if (!innerArray.optJSONObject(j).optString("Number").toString().equals(null) && !innerArray.optJSONObject(j).optString("Number").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setFocusable(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Number")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("Alphabet").toString().equals(null) && !innerArray.optJSONObject(j).optString("Alphabet").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setReadOnly(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Alphabet")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("Uppercase").toString().equals(null) && !innerArray.optJSONObject(j).optString("Uppercase").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setClickable(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Uppercase")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("Special_Character").toString().equals(null) && !innerArray.optJSONObject(j).optString("Special_Character").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setChecked(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Special_Character")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("ParameterName").toString().equals(null) && !innerArray.optJSONObject(j).optString("ParameterName").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setPlaceholder(innerArray.optJSONObject(j).optString("ParameterName"));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("AnsName").toString().equals(null) && !innerArray.optJSONObject(j).optString("AnsName").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setSelectedText(innerArray.optJSONObject(j).optString("AnsName"));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (innerArray.optJSONObject(j).optString("InvalidErrorMessage").toString().equals(null) || innerArray.optJSONObject(j).optString("InvalidErrorMessage").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setDescription(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getInvalidErrorMessage(innerArray.optJSONObject(j).optString("MLControlType"), SCMUtils.getLanguageCode()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							} else {
								try {
									currentControl.setDescription(innerArray.optJSONObject(j).optString("InvalidErrorMessage"));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (innerArray.optJSONObject(j).optString("Use_Email_ID_as_User_ID").toString().equals(null) || innerArray.optJSONObject(j).optString("Use_Email_ID_as_User_ID").toString().equalsIgnoreCase("")) {

							} else {
								try {
									if(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Use_Email_ID_as_User_ID"))) {
										currentControl.setCount(0);
									}
									currentControl.setDirty(Boolean.parseBoolean(innerArray.optJSONObject(j).optString("Use_Email_ID_as_User_ID")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (controlId.equals(null) || controlId.equalsIgnoreCase("")) {

							} else {
								try {
									currentControl.setPosition(Integer.parseInt(innerArray.optJSONObject(j).optString("ControlID")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("Security_Level").toString().equals(null) && !innerArray.optJSONObject(j).optString("Security_Level").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setIndex(Integer.parseInt(innerArray.optJSONObject(j).optString("Security_Level")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("Choose").toString().equals(null) && !innerArray.optJSONObject(j).optString("Choose").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setSummary(innerArray.optJSONObject(j).optString("Choose"));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (!innerArray.optJSONObject(j).optString("Video_Type").toString().equals(null) && !innerArray.optJSONObject(j).optString("Video_Type").toString().equalsIgnoreCase("")) {
								try {
									currentControl.setOrder(Integer.parseInt(innerArray.optJSONObject(j).optString("Video_Type")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							// In this mode each entry of each inner array yields one control,
							// added in order to both lists.
							controls.add(currentControl);
							currentGroup.add(currentControl);
						}						
					}
					// Stored after the inner loop. A key left by an earlier call is replaced,
					// while the flat list still holds that call's controls.
					controlsByGroup.put(Integer.toString(i), currentGroup);	
				}
			}
			// The question filter depends on selectedQuestionIds, which the control loop above
			// fills, so this step must stay after that loop.
			if (!isQuestion) {
				// A missing SecurityQuestions array is null here and is skipped, so no question
				// is kept. An item is kept only when its QuestionId
				// appears in selectedQuestionIds. The match is exact and case-sensitive, and the
				// item keeps the order it has in SecurityQuestions.
				for (int i=0; securityQuestionsArray != null && i<securityQuestionsArray.length(); i++) {
					JSONObject questionJson = securityQuestionsArray.optJSONObject(i);
					Item item = new Item();
					try {
						// When no control 84 or 88 supplied a Value, selectedQuestionIds is null
						// and no question is kept. When it is set, an entry that is not a JSON
						// object is null here and throws; the catch turns that into status 1 and
						// the loop goes on.
						if (selectedQuestionIds != null && Arrays.asList(selectedQuestionIds).contains(questionJson.optString("QuestionId"))) {
							// The key is the QuestionId and the value is the ControlId of the
							// question.
							item.setKey(questionJson.optString("QuestionId"));
							item.setValue(questionJson.optString("ControlId"));
							securityQuestions.add(item);
						}
					} catch (Exception e) {
						e.printStackTrace();
						setStatus(1);
					}
				}
			}
			// Question mode ends here, leaving phoneTypes unchanged.
			if (isQuestion) {
				return;
			} else {
				// Like SecurityQuestions, a missing PhoneTypes array is skipped
				// here. Each entry maps MasterCode to the status code and Name to the status message.
				for (int i=0; phoneTypesArray != null && i<phoneTypesArray.length(); i++) {
					JSONObject phoneTypeJson = phoneTypesArray.optJSONObject(i);
					Status2 phoneType = new Status2();
					try {
						// An entry that is not a JSON object is null here and throws; the catch
						// sets status to 1, skips that entry and still reads the later ones.
						phoneType.setStatusCode(phoneTypeJson.optString("MasterCode"));
						phoneType.setStatusMessage(phoneTypeJson.optString("Name"));
						phoneTypes.add(phoneType);
					} catch (Exception e) {
						e.printStackTrace();
						setStatus(1);
					}
				}
			}
		} catch (JSONException e) {
			// Reached when the top-level text is not valid JSON or a ControlList element is not an
			// object; the parse stops, and lists keep whatever was added before the failure.
			e.printStackTrace();
			setStatus(1);
		}
	}
}
