package lib.app.mine.contract;

/**
 * Presenter contract of the settings screen (SetPrecenter).
 */
public interface SetContract<V> {
}
