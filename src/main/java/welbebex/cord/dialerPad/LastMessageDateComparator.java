package welbebex.cord.dialerPad;

import welbebex.cord.model.UserData;
import welbebex.cord.util2.DateUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders users newest first by the later of two parsed dates.
 */
class LastMessageDateComparator implements Comparator {
	final RecentUsersTask task;

	LastMessageDateComparator(RecentUsersTask task) {
		this.task = task;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByDate((UserData) o1, (UserData) o2);
	}

	public int compareByDate(UserData o1, UserData o2) {
		// Once the task is cancelled every pair compares equal, so the sort ends quickly.
		if (task.isCancelled()) return 0;

		Date newestDate1 = DateUtils.parseDate(o1.getWebsite());
		Date online1 = DateUtils.parseDate(o1.getLocation());
		
		// A missing or unparsable date falls back to the other field; users without any date go last.
		// Keeps the later of the two dates.
		if (newestDate1 == null || (online1 != null && !newestDate1.after(online1))) newestDate1 = online1;

		Date newestDate2 = DateUtils.parseDate(o2.getWebsite());
		Date refreshedDate2 = DateUtils.parseDate(o2.getLocation());

		if (newestDate2 == null || (refreshedDate2 != null && !newestDate2.after(refreshedDate2))) newestDate2 = refreshedDate2;
		if (newestDate1 == null || newestDate2 == null) return newestDate1 == null ? (newestDate2 == null ? 0 : 1) : -1;
		// Arguments are reversed so that newer dates come first.
		return newestDate2.compareTo(newestDate1);
	}
}
