/*
 * Contract for submitting a cookbook order with an address. The View gets loading hooks, errors
 * and a success notice.
 */
package beldara.com.stcpproduct.mvp.contract;

public interface SubmitCookBookOrderContract {

    interface Model {

    }

    interface View {

        void showLoad();

        void hideLoad();

        void showError(String msg);

        void submitCookBookOrderOK();
    }

    interface Presenter {

        void submitCookBookOrder(String userId,String token,String cookBookId,String address);

    }
}
