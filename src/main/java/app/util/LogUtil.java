package app.util;

/** Another name of LogUtils. */
public class LogUtil extends LogUtils {
}
