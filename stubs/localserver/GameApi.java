/*
 * Local replacement of the app's servers: (in progress)
 */
package localserver;

final class GameApi {

    private GameApi() {
    }

    static void register() {
    }
}
