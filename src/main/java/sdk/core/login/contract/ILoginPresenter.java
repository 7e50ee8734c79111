package sdk.core.login.contract;

/**
 * Presenter contract of the login screen.
 */
public interface ILoginPresenter<V> {
}
