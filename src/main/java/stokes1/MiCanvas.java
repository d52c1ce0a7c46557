/*
 * Plots a falling particle's position or velocity against time for two cases, which the legend
 * labels "peso+rozamiento+empuje" (red) and "peso" (blue). setNuevo resets the state and the first
 * point. Each mover call advances time by one step, appends a point to the shared x1/y1/y2 arrays
 * and repaints. update draws the axes and both curves into an off-screen image. paint must run
 * first, since it computes the origins and scales that setNuevo and mover read.
 */
package stokes1;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class MiCanvas extends Canvas {
	StokesApplet1 parent;
	int    wAncho, wAlto;
	int    cAlto,  cAncho;
	int    orgX,   orgY;
	int    orgXX,  orgYY;
	/**
	 * Pixels per plotted unit: escalaX per millisecond, escalaY per micrometre and escalaYY per
	 * 0.01 m/s, as the multipliers 1000, 1E6 and 100 in mover show.
	 */
	double escalaX, escalaY, escalaYY;
	final double    G=6.14, alfa=4213.0, v0=0.01, tMax=2.5E-3;
	double x, v, xf, vf; // x,v son con rozamiento, xf,vf son sin rozamiento
	int    x1[], y1[], y2[];
	int    nPuntos=0;
	static final int MAXPUNTOS=300;
	/**
	 * With 300 points over 2.5e-3 s, each step is about 8.33e-6 s, so the last point falls at the
	 * right end of the time axis.
	 */
	double dt=tMax/MAXPUNTOS;
	double t=0;
	boolean bPosicion=true;
    Image imag;
    Graphics gBuffer;
    Dimension dim;

	public MiCanvas(StokesApplet1 p) {
		parent=p;
		setBackground(Color.white);
		x1=new int[MAXPUNTOS];
		y1=new int[MAXPUNTOS];
		y2=new int[MAXPUNTOS];
	}

	/**
	 * Recomputed only from paint; repaint goes through update, which reuses the values from the
	 * last paint.
	 */
	void origenEscalas(Graphics g) {
		wAncho=getSize().width;
		wAlto=getSize().height;
		cAlto=g.getFontMetrics().getHeight();
		cAncho=g.getFontMetrics().stringWidth("0");
		orgXX=15*cAncho;
		orgY=wAlto-2*cAlto;
		orgX=6*cAncho;
		orgYY=wAlto/2;
		// The time axis spans 2.5 ms, so with wAncho 400 and orgXX 120, escalaX is 112 and t =
		// 1e-3 s lands at pixel 232.
		escalaX=(wAncho-orgXX)/2.5;
		// Ticks run to 5e-6 m, and dividing by 5.5 leaves half a unit of headroom above the top
		// label.
		escalaY=orgY/5.5;
		// The velocity axis is centred at wAlto/2 with labels -0.01 to 0.01, so each end sits 0.4
		// of the height from the centre.
		escalaYY=wAlto/2.5;
	}

	void dibujaEjes(Graphics g) {
		String texto="";
		int y1;
		
		g.drawLine(this.orgX,0,this.orgX,wAlto);
		g.drawString("x(m)", this.orgX+cAncho, cAlto);
		for (int i=0; i<=5; i++) {
			y1=this.orgY-(int)(escalaY*i);
			texto=i+"e-6";
			g.drawString(texto,orgX-g.getFontMetrics().stringWidth(texto)-cAncho,y1+cAlto/2);
			g.drawLine(this.orgX,y1,this.orgX-cAncho,y1);
			if (i==5) break;
			for (int j=1; j<5; j++) {
				y1=this.orgY-(int)(escalaY*(i+(double)j/5));
				g.drawLine(this.orgX,y1,this.orgX-cAncho/2,y1);
			}
		}
		g.setColor(Color.red);
		// Colour swatches for the legend, matching the red and blue particles and curves drawn in
		// mueveParticula.
		g.fillRect(wAncho/2,cAlto/2,cAlto,cAncho);
		g.setColor(Color.blue);
		g.fillRect(wAncho/2,3*cAlto/2,cAlto,cAncho);
		g.setColor(Color.black);
		g.drawString("peso+rozamiento+empuje", wAncho/2+cAlto+cAncho, cAlto);
		g.drawString("peso", wAncho/2+cAlto+cAncho, 2*cAlto);

		if (bPosicion) ejesPosicion(g);
		else ejesVelocidad(g);
	}

	void ejesPosicion(Graphics g) {
		String texto;
		int x1,y1;

		g.drawString("x(m)", this.orgXX+cAncho, cAlto);
		g.drawLine(this.orgXX,0,this.orgXX,wAlto);
		for (int i=0; i<=5; i++) {
			y1=this.orgY-(int)(escalaY*i);
			texto=i+"e-6";
			g.drawString(texto,this.orgXX-g.getFontMetrics().stringWidth(texto)-cAncho,y1+cAlto/2);
			g.drawLine(this.orgXX,y1,this.orgXX-cAncho,y1);
			if (i==5) break;
			for (int j=1; j<5; j++) {
				y1=this.orgY-(int)(escalaY*(i+(double)j/5));
				g.drawLine(this.orgXX,y1,this.orgXX-cAncho/2,y1);
			}
		}
		g.drawString("t(s)", wAncho-3*cAncho, orgY);
		g.drawLine(this.orgXX,this.orgY,wAncho,this.orgY);
		for (int i=0; i<=2; i++) {
			for (int j=1; j<5; j++) {
				x1=this.orgXX+(int)(escalaX*(i+(double)j/5));
				g.drawLine(x1,this.orgY,x1,this.orgY+cAncho/2);
			}
			if (i==0) continue;
			x1=this.orgXX+(int)(escalaX*i);
			g.drawLine(x1,this.orgY,x1,this.orgY+cAncho);
			texto="0.00"+i;
			g.drawString(texto,x1-g.getFontMetrics().stringWidth(texto)/2,this.orgY+cAncho+cAlto);
		}
	}

	void ejesVelocidad(Graphics g) {
		String texto;
		int x1,y1;

		g.drawString("v(m/s)", this.orgXX+cAncho, cAlto);
		g.drawLine(this.orgXX,0,this.orgXX,wAlto);
		for (int i=-1; i<=1; i++) {
			y1=this.orgYY-(int)(escalaYY*i);
			// Labels are i/100, giving -0.01, 0.0 and 0.01 at the major ticks, with nine minor
			// ticks between each pair.
			texto=String.valueOf((double)i/100);
			g.drawString(texto,this.orgXX-g.getFontMetrics().stringWidth(texto)-cAncho,y1+cAlto/2);
			g.drawLine(this.orgXX,y1,this.orgXX-cAncho,y1);
			if (i==1) break;
			for (int j=1; j<10; j++) {
				y1=this.orgYY-(int)(escalaYY*(i+(double)j/10));
				g.drawLine(this.orgXX,y1,this.orgXX-cAncho/2,y1);
			}
		}
		g.drawString("t(s)", wAncho-3*cAncho, orgYY);
		g.drawLine(this.orgXX,this.orgYY,wAncho,this.orgYY);
		for (int i=0; i<=2; i++) {
			for (int j=1; j<5; j++) {
				x1=this.orgXX+(int)(escalaX*(i+(double)j/5));
				g.drawLine(x1,this.orgYY,x1,this.orgYY+cAncho/2);
			}
			if (i==0) continue;
			x1=this.orgXX+(int)(escalaX*i);
			g.drawLine(x1,this.orgYY,x1,this.orgYY+cAncho);
			texto="0.00"+i;
			g.drawString(texto,x1-g.getFontMetrics().stringWidth(texto)/2,this.orgYY+cAncho+cAlto);
		}
	}

	/**
	 * The first point sits at the axes' origin, so it depends on orgXX, orgY and orgYY already set
	 * by a paint.
	 */
	void setNuevo(boolean b) {
		bPosicion=b;
		t=0;
		x=0; v=v0;	xf=0; vf=v0;
		nPuntos=0;
		x1[0]=this.orgXX;
		y1[0]=this.orgY;
		y2[0]=this.orgY;
		if (bPosicion==false) {
			// v0*100 is 1 unit, so the velocity curves start one escalaYY above the centre, at the
			// 0.01 label.
			y1[0]=this.orgYY-(int)(escalaYY*v0*100);
			y2[0]=y1[0];
		}
		repaint();
	}

	public void paint(Graphics g) {
		origenEscalas(g);
		update(g);
	}

	void mover() {
		if (nPuntos>=MAXPUNTOS-1) return; // the arrays are full: a further step moves nothing
		t+=dt;
		nPuntos++;
		// Closed-form solution rather than a stepwise integration: v equals v0 at t = 0 and decays
		// exponentially at rate alfa toward -G/alfa.
		v=(v0+G/alfa)*Math.exp(-alfa*t)-G/alfa;
		vf=v0-9.81*t;
		// Integral of the v formula from 0 to t, so x is 0 at t = 0; xf and vf use a constant 9.81
		// deceleration without the exponential term.
		x=(v0+G/alfa)/alfa*(1-Math.exp(-alfa*t))-G*t/alfa;
		xf=v0*t-9.81*t*t/2;
		y1[nPuntos]=this.orgY-(int)(x*escalaY*1E6);
		y2[nPuntos]=this.orgY-(int)(xf*escalaY*1E6);
		if (bPosicion==false) {
			y1[nPuntos]=this.orgYY-(int)(v*escalaYY*100);
			y2[nPuntos]=this.orgYY-(int)(vf*escalaYY*100);
		}
		x1[nPuntos]=this.orgXX+(int)(t*escalaX*1000);
		// At nPuntos 299 (the last array index), a pause is requested; a step asked for after it
		// returns at the top, before writing past the arrays.
		if (nPuntos>MAXPUNTOS-2) parent.hilo.putMsg(0); // pausa
		repaint();
	}

	public void mueveParticula(Graphics g) {
		// The dots always show position, even in velocity mode, and sit on the left axis drawn at
		// orgX.
		int   yy1=this.orgY-(int)(x*escalaY*1E6);
		g.setColor(Color.red);
		g.fillOval(this.orgX+cAncho, yy1-cAncho/2, cAncho, cAncho);
		// nPuntos+1 points are drawn because index 0 holds the starting point set by setNuevo.
		g.drawPolyline(x1,y1,nPuntos+1);
		g.setColor(Color.blue);
		int   yy2=this.orgY-(int)(xf*escalaY*1E6);
		g.fillOval(this.orgX+2*cAncho, yy2-cAncho/2, cAncho, cAncho);
		g.drawPolyline(x1,y2,nPuntos+1);
	}

    public void update(Graphics g) {
        // initialize buffer
        Dimension d = getSize();
        // gBuffer is null on the first call, so the check short-circuits before dim is read; a
        // size change rebuilds the image.
        if ((gBuffer == null) || (d.width != dim.width)
                || (d.height != dim.height)) {
            dim = d;
            imag = createImage(d.width, d.height);
            gBuffer = imag.getGraphics();
        }
        // clear screen in background
        gBuffer.setColor(getBackground());
        gBuffer.fillRect(0, 0, d.width, d.height);
        // draw foreground
        gBuffer.setColor(Color.black);
        dibujaEjes(gBuffer);
        mueveParticula(gBuffer);
        // draw image on the screen
        g.drawImage(imag, 0, 0, null);
    }
}
