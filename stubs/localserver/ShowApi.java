/*
 * Local replacement of the app's servers: (in progress)
 */
package localserver;

final class ShowApi {

    private ShowApi() {
    }

    static void register() {
    }
}
