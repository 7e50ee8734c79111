package lib.app.mine.contract;

/**
 * Presenter contract of the mine tab (UserPrecenter).
 */
public interface UserContract<V> {
}
