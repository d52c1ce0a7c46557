/*
 * Tests StokesApplet1 by building it behind a stub that answers getParameter from a map, placing
 * it in an undecorated Frame and calling init(), then pressing its buttons and reading the canvas
 * state or the screen. arranca builds the applet, muestra also shows it, pulsa sends an
 * ActionEvent straight to one button, espera polls a condition, and pantalla grabs the canvas
 * pixels. The helpers share the marco field with cierra, which disposes the frame after each test.
 */
package stokes1;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * Starts the applet as its host does (a stub with the WIDTH and HEIGHT parameters, a Frame,
 * init()) and presses its buttons as AWT does. Needs a display: run under xvfb-run.
 */
public class StokesApplet1Test {
	/**
	 * Holds only the latest frame from arranca, so each test builds at most one applet.
	 */
	Frame marco;

	StokesApplet1 arranca(String ancho, String alto) throws Exception {
		Map<String,String> param=new HashMap<>();
		// A null ancho leaves WIDTH out of the map entirely, which initWithoutWidthLaysOutNothing
		// depends on.
		if (ancho!=null) param.put("WIDTH", ancho);
		param.put("HEIGHT", alto);
		StokesApplet1 applet=new StokesApplet1();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String nombre) { return param.get(nombre); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int w, int h) {}
		});
		marco=new Frame();
		marco.setUndecorated(true);
		marco.add(applet);
		applet.init();
		return applet;
	}

	/** Shows the applet and waits for the canvas's first paint, which sets its origins. */
	StokesApplet1 muestra(String ancho, String alto) throws Exception {
		StokesApplet1 applet=arranca(ancho, alto);
		// Gives the frame the size that init gave the applet.
		marco.setSize(applet.getSize());
		marco.setVisible(true);
		espera(() -> applet.canvas.orgXX>0);
		return applet;
	}

	static void pulsa(Button b) {
		// The event goes directly to the button's listeners on the test thread, so asserts right
		// after pulsa, such as the label check after Pausa, already see the handler's effect.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	static void espera(java.util.function.BooleanSupplier cond) throws Exception {
		// Polls every 10 ms and fails the test once 30 seconds pass.
		long fin=System.currentTimeMillis()+30000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis()<fin);
			Thread.sleep(10);
		}
	}

	/** Waits for the run to pause itself at the last index and checks that it stays there. */
	static void esperaFin(MiCanvas c) throws Exception {
		espera(() -> c.nPuntos==MiCanvas.MAXPUNTOS-1);
		// The second read after 200 ms shows the thread has stopped advancing rather than just
		// reaching the last index.
		Thread.sleep(200);
		assertEquals(MiCanvas.MAXPUNTOS-1, c.nPuntos);
	}

	/** The canvas as the screen shows it. */
	static BufferedImage pantalla(MiCanvas c) throws Exception {
		Robot robot=new Robot();
		// waitForIdle drains pending AWT events, and the extra 300 ms gives the paint time to
		// reach the screen before the capture.
		robot.waitForIdle();
		Thread.sleep(300);
		return robot.createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
	}

	@After
	public void cierra() {
		if (marco!=null) marco.dispose();
	}

	@Test
	public void initLaysOutTheAppletAtTheGivenSize() throws Exception {
		StokesApplet1 a=arranca("500", "400");
		assertEquals(500, a.getWidth());
		assertEquals(400, a.getHeight());
		assertSame(a, a.canvas.getParent());
		assertSame(a, a.bevelPanel1.getParent());
		assertSame(a.bevelPanel1, a.bevelPanel2.getParent());
		assertSame(a.bevelPanel1, a.bevelPanel3.getParent());
		assertEquals("Posición", a.grupo.getSelectedCheckbox().getLabel());
		assertFalse(a.btnPausa.isEnabled());
		assertFalse(a.btnPaso.isEnabled());
	}

	@Test
	public void initWithoutWidthLaysOutNothing() throws Exception {
		StokesApplet1 a=arranca(null, "400");
		assertEquals(0, a.getComponentCount());
		assertNull(a.hilo);
	}

	@Test
	public void empiezaInPosicionRunsToTheEndAndPaintsBothCurves() throws Exception {
		StokesApplet1 a=muestra("500", "400");
		MiCanvas c=a.canvas;
		pulsa(a.btnEmpieza);
		esperaFin(c);
		double t=c.t, G=6.14, alfa=4213.0, v0=0.01;
		// Index 299 is 299 steps of 2.5E-3/300 s, about 2.49E-3 s.
		assertEquals(299*2.5E-3/300, t, 1E-12);
		// x is the closed form with drag, and xf is free fall; both are compared to the canvas
		// within 1E-15.
		double x=(v0+G/alfa)/alfa*(1-Math.exp(-alfa*t))-G*t/alfa;
		double xf=v0*t-9.81*t*t/2;
		assertEquals(x, c.x, 1E-15);
		assertEquals(xf, c.xf, 1E-15);
		// The pixel row is orgY minus x times escalaY times 1E6, truncated by the int cast.
		assertEquals(c.orgY-(int)(x*c.escalaY*1E6), c.y1[299]);
		assertEquals(c.orgY-(int)(xf*c.escalaY*1E6), c.y2[299]);
		// A step asked for at the end moves nothing and leaves the thread working.
		pulsa(a.btnPaso);
		Thread.sleep(200);
		assertEquals(MiCanvas.MAXPUNTOS-1, c.nPuntos);
		assertTrue(a.hilo.isAlive());

		BufferedImage img=pantalla(c);
		// At index 150 the two curves sit on different rows, so red identifies y1 and blue
		// identifies y2.
		int i=150;
		assertNotEquals(c.y1[i], c.y2[i]);
		assertEquals(Color.red.getRGB(), img.getRGB(c.x1[i], c.y1[i]));
		assertEquals(Color.blue.getRGB(), img.getRGB(c.x1[i], c.y2[i]));
	}

	@Test
	public void empiezaInVelocidadStartsAtV0AndEndsNearTheLimitVelocity() throws Exception {
		StokesApplet1 a=muestra("500", "400");
		MiCanvas c=a.canvas;
		a.grupo.setSelectedCheckbox(a.checkVeloc);
		pulsa(a.btnEmpieza);
		// v0 = 0.01 goes through the same transform as the curves: 0.01 times 100 times escalaYY,
		// above orgYY.
		int inicio=c.orgYY-(int)(c.escalaYY*0.01*100);
		assertEquals(inicio, c.y1[0]);
		assertEquals(inicio, c.y2[0]);
		esperaFin(c);
		// The end velocity must be within 1E-6 of -G/alfa, about -1.457E-3.
		assertEquals(-6.14/4213.0, c.v, 1E-6);
		assertEquals(c.orgYY-(int)(c.v*c.escalaYY*100), c.y1[299]);

		// The velocity axis has a minor tick at every tenth, 0.009 m/s included.
		BufferedImage img=pantalla(c);
		// 0.009 times 100 gives the 0.9 factor, so this is the pixel just left of the axis at that
		// tick.
		assertEquals(Color.black.getRGB(), img.getRGB(c.orgXX-1, c.orgYY-(int)(c.escalaYY*0.9)));
	}

	@Test
	public void pausaHoldsPasoStepsOnceContinuaResumes() throws Exception {
		StokesApplet1 a=muestra("500", "400");
		MiCanvas c=a.canvas;
		pulsa(a.btnEmpieza);
		espera(() -> c.nPuntos>5);
		pulsa(a.btnPausa);
		assertEquals("Continua", a.btnPausa.getLabel());
		// The 100 ms lets a step already in progress finish before n is read.
		Thread.sleep(100);
		int n=c.nPuntos;
		Thread.sleep(300);
		assertEquals(n, c.nPuntos);

		pulsa(a.btnPaso);
		Thread.sleep(300);
		assertEquals(n+1, c.nPuntos);
		assertEquals("Continua", a.btnPausa.getLabel());

		pulsa(a.btnPausa);
		// The label comes back padded with spaces, and stepping must resume.
		assertEquals("  Pausa  ", a.btnPausa.getLabel());
		espera(() -> c.nPuntos>n+5);
	}
}
