/*
 * Bundles many orderings in one Comparator, with kind picking the branch and fixing which types
 * both arguments are cast to; a wrong type fails with ClassCastException. Kinds 4 to 19 forward to
 * static helpers of other classes, and kind 27 builds new instances of kind 29, which falls to the
 * default quality comparison.
 */
package app.files;

import app.comparison.ChainedComparison;
import app.events.EventHolder;
import app.events.TimedEvent;
import app.keys.PriorityKey;
import app.ranking.RankedItem;
import app.selection.FileComparator;
import app.selection.GroupedOption;
import app.selection.QualityOption;
import app.selection.RankedOption;
import app.selection.ScoredOption;
import app.sizing.SizedItem;

import com.yandex.div.core.state.DivStatePath;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yads.b13;
import yads.c13;
import yads.cf1;
import yads.ef0;
import yads.hf0;
import yads.hj0;
import yads.if0;
import yads.jt;
import yads.kj0;
import yads.mo3;
import yads.no3;
import yads.nx0;
import yads.to;
import yads.uo;
import yads.uo3;
import yads.vo;
import yads.xe0;
import yads.zr;

public final class SortComparator implements Comparator {
	public final int kind;

	public SortComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(Object left, Object right) {
		switch (this.kind) {
			case 0: {
				File firstFile = (File) left;
				File secondFile = (File) right;
				// Newest first: for modification times 100 and 200, compare returns
				// Long.compare(200, 100) = 1, so the older file sorts later; a null on either side
				// counts as equal.
				return firstFile != null && secondFile != null ? Long.compare(secondFile.lastModified(), firstFile.lastModified()) : 0;
			}
			case 1: {
				RankedItem first = (RankedItem) left;
				RankedItem second = (RankedItem) right;
				// Higher rank first, since the second argument's rank is compared to the first's.
				return Integer.compare(second.rank, first.rank);
			}
			case 2: {
				EventHolder first = (EventHolder) left;
				EventHolder second = (EventHolder) right;
				return Integer.compare(first.event.order, second.event.order);
			}
			case 3: {
				TimedEvent first = (TimedEvent) left;
				TimedEvent second = (TimedEvent) right;
				return Long.compare(first.time, second.time);
			}
			case 4:
				return c13.a((b13) left, (b13) right);
			case 5:
				return c13.b((b13) left, (b13) right);
			case 6:
				return cf1.a((zr) left, (zr) right);
			case 7:
				return hf0.a((hf0) left, (hf0) right);
			case 8:
				return hf0.b((hf0) left, (hf0) right);
			case 9:
				return ef0.a((List) left, (List) right);
			case 10:
				return if0.a((Integer) left, (Integer) right);
			case 11:
				return if0.b((Integer) left, (Integer) right);
			case 12:
				return xe0.a((List) left, (List) right);
			case 13:
				return hf0.a((List) left, (List) right);
			case 14:
				return jt.a((jt) left, (jt) right);
			case 15:
				return kj0.a((hj0) left, (hj0) right);
			case 16:
				return no3.a((no3) left, (no3) right);
			case 17:
				return to.a((nx0) left, (nx0) right);
			case 18:
				return uo3.a((mo3) left, (mo3) right);
			case 19:
				return vo.a((uo) left, (uo) right);
			case 20: {
				PriorityKey first = (PriorityKey) left;
				PriorityKey second = (PriorityKey) right;
				int result = Integer.compare(first.priority, second.priority);
				// Lower priority value first, with ties broken by the keys' natural order.
				return result == 0 ? first.key.compareTo(second.key) : result;
			}
			case 21:
				return ((DivStatePath.Companion) null).a((DivStatePath) left, (DivStatePath) right);
			case 22: {
				File firstFile = (File) left;
				File secondFile = (File) right;
				// Negates kind 0, so the oldest file sorts first; nulls still compare equal.
				return firstFile != null && secondFile != null ? -Long.compare(secondFile.lastModified(), firstFile.lastModified()) : 0;
			}
			case 23:
				// Larger size first: sizes 3 and 7 give 7 - 3 = 4, placing the size-3 item after
				// the size-7 one.
				return ((SizedItem) right).size - ((SizedItem) left).size;
			case 24: {
				// -1 sorts before every other value
				Integer first = (Integer) left;
				Integer second = (Integer) right;
				// Values other than -1 ascend by difference, so 5 against 2 returns 3.
				return first == -1 ? (second == -1 ? 0 : -1) : (second == -1 ? 1 : first - second);
			}
			case 25: {
				List first = (List) left;
				List second = (List) right;
				// Orders lists by the group of their first element; an empty list makes get(0)
				// throw.
				return Integer.compare(((GroupedOption) first.get(0)).group, ((GroupedOption) second.get(0)).group);
			}
			case 26:
				// Compares the largest element of each list under its natural ordering, using
				// compareScore; Collections.max throws on an empty list.
				return ((ScoredOption) Collections.max((List) left)).compareScore((ScoredOption) Collections.max((List) right));
			case 27: {
				List first = (List) left;
				List second = (List) right;
				// Ties cascade: first the best-quality element under kind 29, then list size, then
				// each list's maximum under FileComparator(0).
				return ChainedComparison.startWith(QualityOption.compareQuality(
						(QualityOption) Collections.max(first, new SortComparator(29)),
						(QualityOption) Collections.max(second, new SortComparator(29))))
						.compare(first.size(), second.size())
						.compareUsing(
								(QualityOption) Collections.max(first, new FileComparator(0)),
								(QualityOption) Collections.max(second, new FileComparator(0)),
								new FileComparator(0)
						)
						.result();
			}
			case 28:
				// Only the first element of each list decides, through compareRank.
				return ((RankedOption) ((List) left).get(0)).compareRank((RankedOption) ((List) right).get(0));
			default:
				return QualityOption.compareQuality((QualityOption) left, (QualityOption) right);
		}
	}
}
