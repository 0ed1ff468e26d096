package wb;

/**
 * Stand-in for AuthResult under its minified name (firebase-auth, not served): O0() is getUser().
 */
public final class c_2 {
    private final zb.z_2 user;

    public c_2(zb.z_2 user) {
        this.user = user;
    }

    public zb.z_2 O0() {
        return user;
    }
}
