package unnamed;

import com.alravia.dbschema.data.model.data.ObjectId;

/** Refreshes the time component used by ObjectId about twice a second. */
public final class ObjectIdTimeFixer extends Thread {

        public ObjectIdTimeFixer() {
		super("ObjectId-TimeFixer");
	}


	@Override
	public void run() {
		while (true) {
			try {
				// Sleeping just under half a second keeps the cached seconds value at most about
				// half a second stale.
				sleep(499);
			} catch (Exception ignored) {
			};
			// Whole seconds since the epoch, byte-swapped before being stored.
			final int timestamp = ObjectId.Companion.swapEndian((int) (System.currentTimeMillis() / 1000));
			ObjectId.setTime(timestamp);
		}
	}

}
