package app.property;

/**
 * Extension of {@link Property} for dealing with native {@code float} values.
 *
 * @see #getValue(Object)
 * @see #setValue(Object, Float)
 *
 * @param <T> the type of the bean
 */
public abstract class FloatProperty<T> extends Property<T, Float> {

  /**
   * Creates a {@code FloatProperty}.
   * 
   * @param name
   *          the name of this property
   */
  public FloatProperty(String name) {
    super(Float.class, name);
  }

  /**
   * Final, so every boxed write is routed through setFloatValue.
   */
  @Override
  public final void setValue(T beanInstance, Float valueWrapper) {
    // A null wrapper throws NullPointerException on unboxing before any write.
    setFloatValue(beanInstance, valueWrapper);
  }
  
  /**
   * Sets the value of this property on the given bean as a primitive {@code float}.
   */
  public abstract void setFloatValue(T bean, float value);
}
