// Stand-in for the app's server: the operations of the account settings (change password).
package divvyserver;

import divvyserver.ServerState.User;

/**
 * Each operation reads its positional fields as the app builds them (see the body comment on each
 * method) and answers from the state.
 */
public class AccountOps {

    private final ServerState state;

    public AccountOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("SifreDegistir", this::sifreDegistir);
    }

    /**
     * Body: wholeTicket~user~oldPassword~newPassword~schemaJSON (Password_Fragment). Bare true once
     * the new password is stored; false when the user name is not the ticket's or the old password
     * is wrong.
     */
    Reply sifreDegistir(Request r) {
        User u = r.user();
        if (!u.userName.equalsIgnoreCase(r.field(1)) || !u.password.equals(r.field(2)) || r.field(3).isEmpty())
            return Reply.bool(false);
        u.password = r.field(3);
        return Reply.bool(true);
    }
}
