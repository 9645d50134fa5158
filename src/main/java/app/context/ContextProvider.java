package app.context;

import android.content.Context;

import app.inject.Provider;

/**
 * Supplies an {@link AppConstants} built from the Context of the wrapped provider.
 */
public final class ContextProvider implements Provider {

  /**
   * Wrapped provider whose get() result is cast to Context, so it must yield an android Context.
   */
  private final Provider context;

  @Override
  public final Object get() {
    // Builds a new AppConstants on every call; nothing is cached between calls.
    return new AppConstants((Context) context.get());
  }

  public ContextProvider(Provider context) {
    this.context = context;
  }
}
