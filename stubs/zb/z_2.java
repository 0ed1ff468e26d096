package zb;

/**
 * Stand-in for Firebase Auth's internal user (firebase-auth, not served) under its minified name: a
 * user signed in by phone, whose user info o holds the uid (n) and the phone number.
 */
public final class z_2 extends wb.i_2 {
    public final UserInfo o;

    public z_2(String uid, String phoneNumber) {
        o = new UserInfo(uid, phoneNumber);
    }

    @Override
    public String l1() {
        return o.n;
    }

    public static final class UserInfo {
        public final String n;
        public final String phoneNumber;

        UserInfo(String uid, String phoneNumber) {
            this.n = uid;
            this.phoneNumber = phoneNumber;
        }
    }
}
