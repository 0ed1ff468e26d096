/*
 * Mutable holder for five sign-up strings, filled either through the all-argument constructor or
 * field by field with setters.
 */
package co.garvitia.checko.helper;

public class SignUpRequest {


    private String userName;
    private String userAddress;
    private String userEmail;
    private String userFirebaseUID;
    private String userPhoneNumber;

    public String getUserAddress() {
        return userAddress;
    }
    public String getUserEmail() {
        return userEmail;
    }
    public String getUserFirebaseUID() {
        return userFirebaseUID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    /**
     * Setters store the given value as is, with no null or format checks.
     */
    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserFirebaseUID(String userFirebaseUID) {
        this.userFirebaseUID = userFirebaseUID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }



    /**
     * Leaves every field null until a setter runs.
     */
    public SignUpRequest() {

    }

    /**
     * All five parameters are Strings, so passing them in the wrong order compiles without error;
     * the order is name, address, email, UID, phone.
     */
    public SignUpRequest(String userName, String userAddress, String userEmail, String userFirebaseUID, String userPhoneNumber) {
        this.userName = userName;
        this.userAddress = userAddress;
        this.userEmail = userEmail;
        this.userFirebaseUID = userFirebaseUID;
        this.userPhoneNumber = userPhoneNumber;
    }
}
