/*
 * Local replacement of the app's servers: (in progress)
 */
package localserver;

final class MallApi {

    private MallApi() {
    }

    static void register() {
    }
}
