/*
 * Pexels image and video provider. Searches fill a PexelsParameters from inherited fields, wrap it
 * in a PexelsRequest and pass it to the inherited requestCheck, after giving the inherited
 * downloader a ContentPrepare object that targets the photo or video response class. Direct
 * lookups for a photo, a video, a collection's media or the collection list go through the private
 * get, which builds a fresh downloader per call and hands the raw bytes and the requested class to
 * a converter. getCollections stores its listing in the collections field, which
 * getCollectionPhotosRandom and getCollections() then read, and loads one cover per collection
 * before reporting completion.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

import i.a.b.g.d_2;
import i.a.b.h.g_2;
import i.a.b.p.a_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.alrebex.puzzle.base.provider.net.ICollection;
import org.alrebex.puzzle.base.provider.net.ProviderImage;
import org.alrebex.puzzle.base.provider.net.unsplash.HostMediaType;

public class Pexels extends ProviderImage<PexelsRequest, PexelsResponse> {

	/**
	 * Shared state: getCollections overwrites it with each listing and getCollectionPhotosRandom
	 * reads it. It stays null until setCollections or a listing sets it.
	 */
	public ICollection[] collections;

	/**
	 * Built once in the constructor and shared by the inherited downloader and by every per-call
	 * downloader made in get.
	 */
	private Map<String, String> headers;
	private String locale;

	public Pexels(String keyApi) {
		this(keyApi, null);
	}

	/**
	 * TJson is the concrete class given to the converter and TObj is the type the listener
	 * receives; every caller in this class passes the same class for both.
	 */
	private <TObj, TJson extends TObj> void get(final String url, final a_2 executor, final d_2<TObj> listener, final Class<TJson> classT) {
		executor.c(new Runnable() {
					@Override
					public void run() {
						i.a.b.l.a_2<TObj> downloader = new i.a.b.l.a_2<TObj>(url);
						downloader.h = 5000;
						downloader.i = 15000;
						// Each call gets its own downloader but reuses the headers map that holds
						// the Authorization key from the constructor.
						downloader.j = headers;
						downloader.d = listener;
						downloader.a = new i.a.b.h.a_2<TObj>() {
							@Override
							public TObj content(byte[] response, long contentLength) {
								// Collection media is the only class converted with selVal and the
								// field name "type"; every other class uses the two-argument call
								// with the class alone.
								if (classT.equals(PexelsResponseCollectionMedia.class)) {
									return g_2.h_2.a.c(response, classT, i.a.d.f.d.a_2.class, "type", selVal);
								} else {
									return g_2.h_2.a.b(response, classT);
								}
							}
						};
						downloader.b();
						downloader.a();
						downloader.c();
					}
				}
		).run();
	}

	public void getCollectionPhotos(String collectionId, int page, int per_page, a_2 executor, final d_2<i.a.d.f.d.a_2[]> listener) {
		// Locale.ROOT keeps the %d numbers in ASCII digits whatever the device locale is.
		String url = String.format(Locale.ROOT, "https://api.pexels.com/v1/collections/%s?page=%d&per_page=%d", collectionId, page, per_page);
		get(url, executor, new d_2<PexelsResponseCollectionMedia>() {
					@Override
					public void onError(String message) {
						listener.onError(message);
					}

					@Override
					public void onProgress(float progress) {
						listener.onProgress(progress);
					}

					@Override
					public void onDownload(PexelsResponseCollectionMedia result) {
						// Unwraps the response, so callers get only the media array and not the
						// paging fields.
						listener.onDownload(result.getResults());
					}
				},
				PexelsResponseCollectionMedia.class);
	}

	public void getCollectionPhotosRandom(int page, a_2 executor, final d_2<i.a.d.f.d.a_2[]> listener) {
		// Needs collections to be non-null. With an empty array nothing runs and the listener is
		// never called.
		if (collections.length > 0) {
			executor.c(new i.a.d.f.d.d.a.a_2(this, page, executor, listener)).run();
		}
	}

	public ICollection[] getCollections() {
		return collections;
	}

	/**
	 * The target is PexelsPhoto itself, not a response wrapper. Only %s is formatted, so the
	 * default locale leaves the URL unchanged.
	 */
	public void getPhoto(String id, a_2 executor, d_2<PexelsPhoto> listener) {
		get(String.format(Locale.getDefault(), "https://api.pexels.com/v1/photos/%s", id), executor, listener, PexelsPhoto.class);
	}

	/**
	 * Works like getPhoto, but on the videos endpoint with PexelsVideo as the target.
	 */
	public void getVideo(String id, a_2 executor, d_2<PexelsVideo> listener) {
		get(String.format(Locale.getDefault(), "https://api.pexels.com/videos/videos/%s", id), executor, listener, PexelsVideo.class);
	}

	/**
	 * searchVideo assigns this to the inherited downloader; content passes the bytes on with
	 * PexelsResponseVideo.class. The private constructor leaves Pexels as the only creator.
	 */
	public static class ContentPreparePixelsResponseVideoGSON implements i.a.b.h.a_2<PexelsResponse> {
		private ContentPreparePixelsResponseVideoGSON() {
		}

		@Override
		public PexelsResponse<?> content(byte[] response, long contentLength) {
			return g_2.h_2.a.b(response, PexelsResponseVideo.class);
		}
	}

	/**
	 * searchImage assigns this to the inherited downloader; content passes the bytes on with
	 * PexelsResponsePhoto.class. The private constructor leaves Pexels as the only creator.
	 */
	public static class ContentPreparePixelsResponseGSON implements i.a.b.h.a_2<PexelsResponse> {
		private ContentPreparePixelsResponseGSON() {
		}

		@Override
		public PexelsResponse content(byte[] response, long contentLength) {
			return g_2.h_2.a.b(response, PexelsResponsePhoto.class);
		}
	}

	/**
	 * Maps a media item's "type" value to its class, and only get uses it, for collection media.
	 * As a field initializer it runs before the constructor body, whatever its place in the file.
	 */
	public Map<String, Class<?>> selVal = new HashMap<String, Class<?>>() {{
		put("Photo", PexelsPhoto.class);
		put("Video", PexelsVideo.class);
	}};

	@Override
	public String getHostName() {
		return "Pexels";
	}

	@Override
	public String getHostUrl() {
		// A format template; the %s takes the utm_source value.
		return "https://pexels.com/?utm_source=%s&utm_medium=referral";
	}

	@Override
	public void searchImage() {
		// Each search reassigns this object, so photo and video searches share the inherited
		// downloader but use different response classes.
		downloader.a = new ContentPreparePixelsResponseGSON();
		PexelsParameters parameters = new PexelsParameters();
		parameters.setQuery(query);
		parameters.setColor(color);
		parameters.setPerPage(perPage);
		parameters.setPage(page);
		// Orientation is fixed to landscape for every search; query, color, perPage and page come
		// from inherited fields.
		parameters.setOrientation(PexelsOrientation.landscape);
		super.requestCheck(new PexelsRequest(parameters));
	}

	@Override
	public void searchVideo() {
		downloader.a = new ContentPreparePixelsResponseVideoGSON();
		PexelsParameters parameters = new PexelsParameters();
		parameters.setQuery(query);
		parameters.setColor(color);
		parameters.setPerPage(perPage);
		parameters.setPage(page);
		parameters.setOrientation(PexelsOrientation.landscape);
		// Unlike searchImage, this request carries HostMediaType.video.
		super.requestCheck(new PexelsRequest(HostMediaType.video, parameters));
	}

	public void setCollections(ICollection[] collections) {
		this.collections = collections;
	}

	public Pexels(final String keyApi, d_2<PexelsResponse> listener) {
		super(keyApi, listener);
		headers = new HashMap<String, String>() {
			{
				// The key goes into the map as the raw Authorization value, with no prefix.
				put("Authorization", keyApi);
				put("Connection", "Keep-Alive");
			}
		};
		downloader.h = 5000;
		downloader.i = 10000;
		downloader.j = headers;
		// Derived once from the JVM default locale at construction, so later locale changes are
		// not picked up.
		locale = PexelsLocale.getLocale(Locale.getDefault());
	}

	/**
	 * Fetches one page of collections, keeps them in the collections field and then loads a cover
	 * for each one. onDownload fires only after every cover request has finished or failed.
	 */
	public void getCollections(String query, int page, int per_page, final a_2 executor, final d_2<ICollection[]> listener) {
		get(String.format(Locale.ROOT, "https://api.pexels.com/v1/collections?page=%d&per_page=%d", page, per_page), executor, new d_2<PexelsResponseCollection>() {
					@Override
					public void onError(String message) {
						listener.onError(message);
					}

					@Override
					public void onProgress(float progress) {
						listener.onProgress(1f);
					}

					@Override
					public void onDownload(final PexelsResponseCollection result) {
						// This overwrites any array given by setCollections. check and the cover
						// loop both read this field afterwards.
						collections = result.getResults();
						executor.c(new Runnable() {
							// Counts the cover requests still outstanding. With zero collections
							// onDownload is reported at once.
							public int count = collections.length;

							public void check() {
								count--;
								// With 4 collections, the first finished cover reports (4 - 3) *
								// 100 / 4 = 25 and the last one reports 100.
								listener.onProgress((collections.length - count) * 100f / collections.length);
								if (count == 0) {
									listener.onDownload(collections);
								}
							}

							@Override
							public void run() {
								if (collections.length == 0) {
									listener.onDownload(collections);
									return;
								}
								// Load one photo per collection (page = total photos, one per page) as its cover
								for (final ICollection c : collections) {
									getCollectionPhotos(c.getId(), c.getTotalPhotos(), 1, executor, new d_2<i.a.d.f.d.a_2[]>() {
												@Override
												public void onError(String message) {
													// A failed cover still counts down, so one error
													// does not hold back onDownload; setCover is just
													// skipped for that collection.
													check();
												}

												@Override
												public void onProgress(float progress) {
												}

												@Override
												public void onDownload(i.a.d.f.d.a_2[] result) {
													// An empty page leaves the collection's cover
													// unchanged but still counts down.
													if (result.length > 0) {
														c.setCover(result[0]);
													}
													check();
												}
											}
									);
								}
							}
						}).run();
					}
				},
				PexelsResponseCollection.class
		);
	}

}
