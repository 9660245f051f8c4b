/*
 * Plain holder for the login reply's status code and message. Retrofit's converter fills it from
 * the response body, and LoginViewModel also builds one to describe a failure.
 */
package app.dream.com.data.model.login;

/**
 * The panel's answer to a login: status 100 is success, and the message carries the pin.
 */
public class NewLogin {
    private int status;
    private String message;

    public NewLogin(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
