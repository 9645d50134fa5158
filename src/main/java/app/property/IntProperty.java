package app.property;

/**
 * Extension of {@link Property} for dealing with native {@code int} values.
 *
 * @see #getValue(Object)
 * @see #setValue(Object, Integer)
 *
 * @param <T> the type of the bean
 */
public abstract class IntProperty<T> extends Property<T, Integer> {

  /**
   * Creates an {@code IntProperty}.
   */
  public IntProperty(String name) {
    super(Integer.class, name);
  }

  @Override
  public final void setValue(T beanInstance, Integer value) {
    // A null value throws NullPointerException here before anything is written.
    setValue(beanInstance, value.intValue());
  }

  /**
   * Sets the value of this property on the given bean as a primitive {@code int}.
   */
  public abstract void setValue(T bean, int value);

}
