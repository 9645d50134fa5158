package app.property;

/**
 * The abstract base class of all properties.
 *
 * @param <T> the type of the bean
 * @param <V> the type of the value which is represented by the property
 */
public abstract class Property<T, V> {

	private final String name;
	/**
	 * Stored for subclasses; no method in this class reads it.
	 */
	private final Class<V> valueType;

	/**
	 * Constructs a Property.
	 *
	 * @param valueType the type of the value which is represented by this property
	 * @param name the name of this property
	 */
	public Property(Class<V> valueType, String name) {
		// No null check here: a null name is kept and shows as "null" in the read-only message.
		this.name = name;
		this.valueType = valueType;
	}

	/**
	 * Returns the name of this property.
	 *
	 * @return the name of this property
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of this property on the given bean. By default a property is read-only, so this
	 * implementation always throws.
	 *
	 * @param bean
	 *                the bean this property belongs to
	 * @param value
	 *                the new value of the property
	 * @throws UnsupportedOperationException
	 *                 if the property is a read-only property
	 */
	public void setValue(T bean, V value) {
		// Subclasses that allow writes must override this; otherwise every write fails.
		throw new UnsupportedOperationException("Property " + getName() + " is read-only");
	}

	/**
	 * The getValue method is used to read the value of this property.
	 *
	 * @param bean
	 *                the bean this property belongs to
	 * @return the value of this property
	 */
	public abstract V getValue(T bean);

}
