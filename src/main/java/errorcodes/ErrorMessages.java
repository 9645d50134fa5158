package errorcodes;

/** Another name of app.config.ErrorMessages. */
public interface ErrorMessages extends app.config.ErrorMessages {
}
