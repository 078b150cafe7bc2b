/*
 * Plain holder of the user's account strings, with no methods or checks.
 */
package user;

// The signed-in user's details, kept in prefs "user_details".
public class UserDetails {
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public String thingList;
    public String username;
}
