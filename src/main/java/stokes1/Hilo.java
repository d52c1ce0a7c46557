package stokes1;

/**
 * The thread that moves the simulation. Each step is canvas.mover(). putMsg(2) moves step after
 * step, putMsg(1) makes one step and holds, putMsg(0) holds until the next message.
 */
class Hilo extends Thread {
	StokesApplet1 parent;
	int msg=0;

	Hilo(StokesApplet1 p) {
		parent=p;
	}

	synchronized void putMsg(int m) {
		msg=m;
		notify();
	}

	public void run() {
		int m;
		while (true) {
			synchronized (this) {
				try {
					while (msg==0) wait();
				} catch (InterruptedException e) {
					return;
				}
				m=msg;
				// A one-step message is consumed here so the next pass waits; 2 stays set.
				if (msg==1) msg=0;
			}
			// Stepping runs outside the lock.
			parent.canvas.mover();
			if (m==2) {
				try {
					sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
