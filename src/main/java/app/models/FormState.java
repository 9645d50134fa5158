package app.models;

import android.widget.EditText;

import java.util.ArrayList;

import app.service.response.ServiceResult;

/**
 * Display and validation state for a form element. Index fields default to -1, which marks no
 * selection. The numeric range defaults to -1 through 100.
 */
public class FormState extends ServiceResult
{

	private String		name;
	private String		text			= "";
	/**
	 * The setters never compare minValue with maxValue, so callers must keep min not above max
	 * themselves.
	 */
	private int			minValue		= -1;
	private int			maxValue		= 100;
	/**
	 * -1 means nothing is selected. setSelectedIndex stores any value without a range check.
	 */
	private int			selectedIndex	= -1;
	private boolean		valid			= false;
	private boolean		busy			= false;
	private int			count			= 0;
	private String		label			= "";
	private String		secondaryLabel	= "";
	private String		secondaryKey	= "";
	private boolean		visible			= false;
	private boolean		focusable		= false;
	private boolean		clickable		= false;
	private boolean		readOnly		= false;
	private boolean		selected		= false;
	/**
	 * Holds a reference to an Android view, so keeping this object alive also keeps that view
	 * alive.
	 */
	private EditText	editText		= null;
	private String		placeholder		= "";
	private String		selectedText	= "";
	private String		primaryKey		= "";
	private String		tertiaryKey		= "";
	/**
	 * Only setDirty changes this; no other setter marks the form as modified.
	 */
	private boolean		dirty			= false;
	private String		tooltip			= "";
	private boolean		limitReached	= false;
	private String		note			= "";
	private int			resourceId		= 0;
	/**
	 * index and secondaryIndex also start at -1, so 0 is a real position and not "unset".
	 */
	private int			index			= -1;
	private String		extraText		= "";
	private int			secondaryIndex	= -1;
	private boolean		dismissed		= false;

	private String		title			= "";

	/**
	 * The form's field: its control id (position), the text the user entered (errorText), the
	 * second and third parts of a split value, the server's value and hint, the message shown
	 * when the entry is invalid (description), the choice prompt (summary), and its flags.
	 */
	private int			position		= 0;
	private String		errorText		= "";
	private String		secondary		= "";
	private String		tertiary		= "";
	private String		value			= "";
	private String		hint			= "";
	private String		description		= "";
	private String		summary			= "";
	private boolean		required		= false;
	private boolean		checked			= false;
	private boolean		expanded		= false;
	private boolean		enabled			= false;
	private int			defaultIndex	= -1;
	private int			order			= 0;

	/**
	 * Starts as an empty list, not null. It has no accessor in this class.
	 */
	private ArrayList<Item>	menuItems	= new ArrayList<Item>();

	public EditText getEditText()
	{
		return editText;
	}

	/**
	 * Set the flag designating whether the elements in this form have been modified
	 * @param dirty True if any of the elements have been modified
	 */
	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTooltip(String description)
	{
		tooltip = description;
	}

	public String getNote()
	{
		return note;
	}

	public void setSecondaryIndex(int secondaryIndex)
	{
		this.secondaryIndex = secondaryIndex;
	}

	public String getPlaceholder()
	{
		return placeholder;
	}

	public String getTertiaryKey()
	{
		return tertiaryKey;
	}

	public String getPrimaryKey()
	{
		return primaryKey;
	}

	public String getSecondaryKey()
	{
		return secondaryKey;
	}

	public int getIndex()
	{
		return index;
	}

	public String getName()
	{
		return name;
	}

	public String getTooltip()
	{
		return tooltip;
	}

	public boolean isLimitReached()
	{
		return limitReached;
	}

	/**
	 * @return The result of the validation. Default: false
	 */
	public boolean isValid()
	{
		return valid;
	}

	/**
	 * @return Flag indicating whether the form is in busy mode
	 */
	public boolean isBusy()
	{
		return busy;
	}

	public boolean isDismissed()
	{
		return dismissed;
	}

	/**
	 * Return the read only status of the form element
	 * @return True if the form element is read only. Default: false
	 */
	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * Return the focusable status of the form element
	 * @return True if the form element is focusable. Default: false
	 */
	public boolean isFocusable()
	{
		return focusable;
	}

	/**
	 * Return the flag indicating whether the form element is currently selected
	 * @return True if the form element is currently selected, false otherwise
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Return the flag indicating whether the form element is clickable
	 * @return True if the form element is clickable. Default: false
	 */
	public boolean isClickable()
	{
		return clickable;
	}

	/**
	 * Return the flag indicating whether the form element is visible
	 * @return True if the form element is visible. Default: false
	 */
	public boolean isVisible()
	{
		return visible;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setSelectedText(String text)
	{
		selectedText = text;
	}

	public void setExtraText(String extraText)
	{
		this.extraText = extraText;
	}

	public void setLimitReached(boolean reached)
	{
		limitReached = reached;
	}

	public void setResourceId(int resource)
	{
		resourceId = resource;
	}

	/**
	 * The value is stored without checking it against minValue, maxValue or the size of menuItems.
	 */
	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}

	public void setValid(boolean isValid)
	{
		valid = isValid;
	}

	/**
	 * Replaces the default upper bound of 100. No check is made against minValue.
	 */
	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}

	/**
	 * Replaces the default lower bound of -1. No check is made against maxValue.
	 */
	public void setMinValue(int minValue)
	{
		this.minValue = minValue;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * Set the flag indicating the "busy" state of the form.
	 * @param isBusy True if the form is currently in the "busy" state
	 */
	public void setBusy(boolean isBusy)
	{
		busy = isBusy;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setSecondaryLabel(String secondaryLabel)
	{
		this.secondaryLabel = secondaryLabel;
	}

	/**
	 * Passing null clears the stored view reference.
	 */
	public void setEditText(EditText editText)
	{
		this.editText = editText;
	}

	public String getSelectedText()
	{
		return selectedText;
	}

	public void setDismissed(boolean isDismissed)
	{
		dismissed = isDismissed;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getExtraText()
	{
		return extraText;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setPlaceholder(String description)
	{
		placeholder = description;
	}

	/**
	 * Set the flag indicating whether the form element should be read only
	 * @param isReadOnly If true, then the form element should be read only
	 */
	public void setReadOnly(boolean isReadOnly)
	{
		readOnly = isReadOnly;
	}

	public int getResourceId()
	{
		return resourceId;
	}

	public void setFocusable(boolean isFocusable)
	{
		focusable = isFocusable;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Set the flag indicating whether the element is currently selected
	 * @param isSelected True if the element is currently selected, false otherwise
	 */
	public void setSelected(boolean isSelected)
	{
		selected = isSelected;
	}

	public int getMaxValue()
	{
		return maxValue;
	}

	/**
	 * Set the flag indicating whether the element is clickable
	 * @param isClickable True if the element is clickable
	 */
	public void setClickable(boolean isClickable)
	{
		clickable = isClickable;
	}

	public int getMinValue()
	{
		return minValue;
	}

	/**
	 * Set the flag indicating whether the element should be visible
	 * @param isVisible True if the element should be visible
	 */
	public void setVisible(boolean isVisible)
	{
		visible = isVisible;
	}

	public String getLabel()
	{
		return label;
	}

	public void setTertiaryKey(String value)
	{
		tertiaryKey = value;
	}

	public String getText()
	{
		return text;
	}

	public void setPrimaryKey(String value)
	{
		primaryKey = value;
	}

	public int getCount()
	{
		return count;
	}

	public void setSecondaryKey(String value)
	{
		secondaryKey = value;
	}

	public String getSecondaryLabel()
	{
		return secondaryLabel;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	/**
	 * name has no initializer, so getName returns null until this is called, unlike the other
	 * strings here, which default to "".
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public String getErrorText()
	{
		return errorText;
	}

	public void setErrorText(String errorText)
	{
		this.errorText = errorText;
	}

	public String getSecondary()
	{
		return secondary;
	}

	public void setSecondary(String secondary)
	{
		this.secondary = secondary;
	}

	public String getTertiary()
	{
		return tertiary;
	}

	public void setTertiary(String tertiary)
	{
		this.tertiary = tertiary;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getHint()
	{
		return hint;
	}

	public void setHint(String hint)
	{
		this.hint = hint;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public int getDefaultIndex()
	{
		return defaultIndex;
	}

	public void setDefaultIndex(int defaultIndex)
	{
		this.defaultIndex = defaultIndex;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

}
