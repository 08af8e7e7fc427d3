// Stand-in for the maker's older map SDK's map core (not served): what a MapView's controller works on,
// its state, its drag offset and its renderer (which redraws the view; there are no tiles to render).
package com.tencent.mapapi.map;

final class MapContext {

    final MapState mapState;
    final ViewOffset viewOffset;
    final Renderer renderer;

    MapContext(MapView view) {
        mapState = new MapState(view);
        viewOffset = new ViewOffset(view);
        renderer = new Renderer(view);
    }

    static final class Renderer {
        private final MapView view;

        Renderer(MapView view) {
            this.view = view;
        }

        void requestRender() {
            view.postInvalidate();
        }
    }
}
