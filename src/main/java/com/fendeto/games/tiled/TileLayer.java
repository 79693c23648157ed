package com.fendeto.games.tiled;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor drawing one layer of a TMX map, seen through the world camera, in the batch its stage
 * draws with.
 */
public class TileLayer extends Actor {
	private OrthographicCamera camera;
	private MapLayer layer;
	private OrthogonalTiledMapRenderer renderer;

	public TileLayer(OrthographicCamera camera, TiledMap map, int layerIndex, Batch batch) {
		this.camera = camera;
		layer = map.getLayers().get(layerIndex);
		renderer = new OrthogonalTiledMapRenderer(map, batch);
	}

	/**
	 * The layer's objects, or null when it has none (a tile layer).
	 */
	public MapObjects getObjects() {
		return layer.getObjects().getCount() > 0 ? layer.getObjects() : null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!(layer instanceof TiledMapTileLayer) || !layer.isVisible()) {
			return;
		}
		// the stage has begun the batch: only the tiles in view are drawn into it
		batch.setColor(1, 1, 1, parentAlpha);
		renderer.setView(camera);
		renderer.renderTileLayer((TiledMapTileLayer) layer);
	}
}
