/*
 * Runs the game as one libGDX listener whose riding flag picks the mode for the touch handler,
 * render and the draw methods. create sets up drawing and input, then enters the menu. PLAY starts
 * a ride, and render advances it through ride each frame. ride calls endRide at the finish or when
 * the tank is empty, which returns to the menu. Ads, rating and sharing are left to the host
 * through the GameCallback.
 */
package com.boontaran.games.junglebike;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

/**
 * A menu, and a ride over a hilly track that ends at the finish or when the fuel is gone. Messages
 * to the host: 1 show banner, 2 hide banner, 3 load full ads, 4 show full ads, 5 rate game,
 * 6 facebook share, 7 twitter share.
 */
public class JungleBike extends ApplicationAdapter {

	private final static String TAG = "JungleBike";

	private final static float WIDTH = 800, HEIGHT = 480;
	private final static float TRACK_LENGTH = 4000;
	// accelerations in units per second squared, drag per second
	private final static float ENGINE = 300, GRAVITY = 500, DRAG = 0.5f;
	/**
	 * Fuel runs out after this many seconds of ride, whether or not the throttle is held.
	 */
	private final static float FUEL_SECONDS = 20;

	// the menu's buttons, top to bottom; the first starts a ride, the others send messages 5 to 7
	private final static String[] BUTTONS = {"PLAY", "RATE", "FACEBOOK", "TWITTER"};

	private final GameCallback callback;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private ShapeRenderer shapes;
	private BitmapFont font;
	private final Vector3 touch = new Vector3();

	private boolean riding;
	/**
	 * fuel is a fraction, 1 full to 0 empty; bikeX is in world units and speed in units per
	 * second.
	 */
	private float bikeX, speed, fuel;

	public JungleBike(GameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void create() {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, WIDTH, HEIGHT);
		batch = new SpriteBatch();
		shapes = new ShapeRenderer();
		font = new BitmapFont();
		font.getData().setScale(2);
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// during a ride a held touch is the throttle, read in ride()
				if (riding) return false;
				// Converts screen pixels, with y down, to world units, with y up, so the touch can
				// be tested against the button rectangles.
				camera.unproject(touch.set(screenX, screenY, 0));
				for (int i = 0; i < BUTTONS.length; i++) {
					if (button(i).contains(touch.x, touch.y)) {
						if (i == 0) startRide();
						else callback.sendMessage(4 + i);
						return true;
					}
				}
				return false;
			}
		});
		showMenu();
	}

	private void showMenu() {
		riding = false;
		callback.trackScreen("menu");
		callback.sendMessage(1);
		// a full-screen ad is loaded for the end of the next ride
		callback.sendMessage(3);
	}

	private void startRide() {
		Gdx.app.log(TAG, "ride started");
		callback.sendMessage(2);
		riding = true;
		bikeX = 0;
		speed = 0;
		fuel = 1;
		callback.trackScreen("ride");
	}

	private void endRide(String event) {
		Gdx.app.log(TAG, "ride ended : " + event);
		callback.sendEvent(event);
		// Shows the ad loaded by showMenu's message 3; showMenu then loads the next one.
		callback.sendMessage(4);
		showMenu();
	}

	/** The track's height at x: it climbs from the start, over hills. */
	private static float groundY(float x) {
		// x = 0 gives 100, x ≈ 503 (160π) gives about 220, and the finish at 4000 sits at about
		// 260.
		return 100 + 50 * (1 - MathUtils.cos(x / 160)) + 0.04f * x;
	}

	private static Rectangle button(int index) {
		// Index 0 spans y 290 to 350 and index 3 spans y 65 to 125, all centred on x 400.
		return new Rectangle(250, 290 - index * 75, 300, 60);
	}

	private void ride(float delta) {
		float slope = (groundY(bikeX + 1) - groundY(bikeX - 1)) / 2;
		// This is GRAVITY times the sine of the slope angle. The steepest slope, about 0.35, gives
		// about 166, so full throttle always climbs, while an idle bike rolls back.
		float gravity = GRAVITY * slope / (float)Math.sqrt(1 + slope * slope);
		// With full throttle on flat ground, speed tends to 300 / 0.5 = 600 units per second.
		speed += ((Gdx.input.isTouched() ? ENGINE : 0) - gravity - DRAG * speed) * delta;
		bikeX += speed * delta;
		if (bikeX < 0) {
			bikeX = 0;
			speed = 0;
		}
		fuel -= delta / FUEL_SECONDS;
		// The finish is tested first, so crossing it in the frame the tank empties counts as
		// completed.
		if (bikeX >= TRACK_LENGTH) endRide("level_completed");
		else if (fuel <= 0) endRide("level_failed");
	}

	@Override
	public void render() {
		if (riding) ride(Gdx.graphics.getDeltaTime());
		// The ride view keeps the bike 200 units from its left edge.
		camera.position.x = riding ? bikeX + 200 : WIDTH / 2;
		camera.update();
		shapes.setProjectionMatrix(camera.combined);
		batch.setProjectionMatrix(camera.combined);
		if (riding) drawRide();
		else drawMenu();
	}

	private void drawMenu() {
		Gdx.gl.glClearColor(0.1f, 0.3f, 0.15f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		shapes.begin(ShapeType.Filled);
		shapes.setColor(1, 0.6f, 0.1f, 1);
		for (int i = 0; i < BUTTONS.length; i++) {
			Rectangle r = button(i);
			shapes.rect(r.x, r.y, r.width, r.height);
		}
		shapes.end();
		batch.begin();
		font.setColor(Color.WHITE);
		font.draw(batch, "JUNGLE BIKE", 0, 440, WIDTH, Align.center, false);
		font.setColor(Color.BLACK);
		for (int i = 0; i < BUTTONS.length; i++) {
			Rectangle r = button(i);
			font.draw(batch, BUTTONS[i], r.x, r.y + (r.height + font.getCapHeight()) / 2, r.width, Align.center, false);
		}
		batch.end();
	}

	private void drawRide() {
		Gdx.gl.glClearColor(0.5f, 0.8f, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float left = camera.position.x - WIDTH / 2;
		shapes.begin(ShapeType.Filled);
		shapes.setColor(0.3f, 0.55f, 0.15f, 1);
		// Columns start one column before the multiple of 8 at or under left, so the edge is
		// covered; for example, left 100 starts at 88.
		for (float x = left - left % 8 - 8; x < left + WIDTH; x += 8) {
			shapes.rect(x, 0, 8, groundY(x));
		}
		shapes.setColor(Color.WHITE);
		shapes.rect(TRACK_LENGTH, groundY(TRACK_LENGTH), 10, 120);
		shapes.setColor(Color.RED);
		shapes.rect(bikeX - 30, groundY(bikeX) + 16, 60, 18);
		shapes.setColor(0.1f, 0.1f, 0.1f, 1);
		shapes.circle(bikeX - 22, groundY(bikeX - 22) + 12, 12);
		shapes.circle(bikeX + 22, groundY(bikeX + 22) + 12, 12);
		shapes.setColor(Color.DARK_GRAY);
		shapes.rect(left + 20, 440, 200, 20);
		shapes.setColor(Color.YELLOW);
		// fuel is always above 0 here, since ride ends the ride before drawing once fuel reaches
		// 0.
		shapes.rect(left + 20, 440, 200 * fuel, 20);
		shapes.end();
	}

	@Override
	public void dispose() {
		batch.dispose();
		shapes.dispose();
		font.dispose();
	}
}
