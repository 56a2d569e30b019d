/*
 * Stand-in for the YouTube Data API v3 server (not reachable here): serves, on 127.0.0.1, the
 * search and videos calls that the app makes, each answer computed from catalog.json beside this
 * file and the request and cut to its fields parameter, and the placeholder thumbnail that every
 * snippet points at.
 */
package server;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class YouTubeDataServer {

	private static final JsonFactory JSON = JacksonFactory.getDefaultInstance();
	private static final Comparator<Video> MOST_VIEWED = Comparator
			.comparing((Video video) -> video.getStatistics().getViewCount()).reversed();

	private final List<Video> mCatalog;

	private YouTubeDataServer(List<Video> catalog) {
		this.mCatalog = catalog;
	}

	/**
	 * Starts the server on a free port of 127.0.0.1 over the catalog and thumbnail in folder;
	 * returns its root URL, the value of the app's setting youtube.rootUrl.
	 */
	public static String start(File folder) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String rootUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		List<Video> catalog;
		try (InputStream in = new FileInputStream(new File(folder, "catalog.json"))) {
			catalog = JSON.fromInputStream(in, VideoListResponse.class).getItems();
		}
		for (Video video : catalog) {
			video.getSnippet().setThumbnails(
					new ThumbnailDetails().setMedium(new Thumbnail().setUrl(rootUrl + "thumbnail.png")));
		}
		YouTubeDataServer server = new YouTubeDataServer(catalog);
		byte[] thumbnail = Files.readAllBytes(new File(folder, "thumbnail.png").toPath());
		http.createContext("/youtube/v3/search", exchange -> answer(exchange, server::search));
		http.createContext("/youtube/v3/videos", exchange -> answer(exchange, server::videos));
		http.createContext("/thumbnail.png", exchange -> reply(exchange, "image/png", thumbnail));
		http.start();
		return rootUrl;
	}

	/**
	 * With q, the videos whose title or description holds every word of it; with relatedToVideoId,
	 * the other videos of that video's category, most viewed first.
	 */
	private SearchListResponse search(Map<String, String> query) {
		Stream<Video> hits;
		String relatedId = query.get("relatedToVideoId");
		if (relatedId != null) {
			String categoryId = find(relatedId).map(video -> video.getSnippet().getCategoryId()).orElse(null);
			hits = mCatalog.stream().filter(video -> !video.getId().equals(relatedId)
					&& video.getSnippet().getCategoryId().equals(categoryId)).sorted(MOST_VIEWED);
		} else {
			String[] words = query.getOrDefault("q", "").toLowerCase().split("\\s+");
			hits = mCatalog.stream().filter(video -> Arrays.stream(words).allMatch(
					(video.getSnippet().getTitle() + " " + video.getSnippet().getDescription()).toLowerCase()::contains));
		}
		List<SearchResult> items = cap(hits, query).map(video -> new SearchResult()
				.setId(new ResourceId().setKind("youtube#video").setVideoId(video.getId())))
				.collect(Collectors.toList());
		return new SearchListResponse().setItems(items);
	}

	/**
	 * With id, the videos of those ids that the catalog holds; with chart=mostPopular, every video
	 * or those of videoCategoryId, most viewed first.
	 */
	private VideoListResponse videos(Map<String, String> query) {
		Stream<Video> videos = Stream.empty();
		if (query.containsKey("id")) {
			videos = Arrays.stream(query.get("id").split(",")).map(this::find)
					.flatMap(Optional::stream);
		} else if ("mostPopular".equals(query.get("chart"))) {
			String categoryId = query.get("videoCategoryId");
			videos = mCatalog.stream().filter(video -> categoryId == null
					|| categoryId.equals(video.getSnippet().getCategoryId())).sorted(MOST_VIEWED);
		}
		return new VideoListResponse().setItems(cap(videos, query).collect(Collectors.toList()));
	}

	private Optional<Video> find(String videoId) {
		return mCatalog.stream().filter(video -> video.getId().equals(videoId.trim())).findFirst();
	}

	private static Stream<Video> cap(Stream<Video> videos, Map<String, String> query) {
		String maxResults = query.get("maxResults");
		return maxResults == null ? videos : videos.limit(Long.parseLong(maxResults));
	}

	/**
	 * Reads the request's query once and replies with what call makes of it, cut to its fields.
	 */
	private static void answer(HttpExchange exchange, Function<Map<String, String>, Object> call) throws IOException {
		Map<String, String> query = query(exchange);
		reply(exchange, "application/json", json(call.apply(query), query.get("fields")));
	}

	/**
	 * The response as JSON, with only the parts that fields names when it is given, e.g.
	 * items(id/kind,id/videoId): a/b takes b inside a, a(b,c) takes b and c inside a.
	 */
	private static byte[] json(Object response, String fields) throws IOException {
		String json = JSON.toString(response);
		if (fields != null) {
			json = JSON.toString(select(JSON.fromString(json, GenericJson.class), fields));
		}
		return json.getBytes(StandardCharsets.UTF_8);
	}

	private static Object select(Object json, String fields) {
		if (json instanceof List) {
			return ((List<?>) json).stream().map(item -> select(item, fields)).collect(Collectors.toList());
		}
		if (fields.isEmpty() || !(json instanceof Map)) {
			return json;
		}
		Map<String, String> wanted = new LinkedHashMap<String, String>();
		int depth = 0, start = 0;
		for (int i = 0; i <= fields.length(); i++) {
			char c = i < fields.length() ? fields.charAt(i) : ',';
			depth += c == '(' ? 1 : c == ')' ? -1 : 0;
			if (c == ',' && depth == 0) {
				String field = fields.substring(start, i).trim();
				int cut = field.replace('(', '/').indexOf('/');
				String inner = cut < 0 ? "" : field.charAt(cut) == '/' ? field.substring(cut + 1)
						: field.substring(cut + 1, field.length() - 1);
				wanted.merge(cut < 0 ? field : field.substring(0, cut), inner,
						(a, b) -> a.isEmpty() || b.isEmpty() ? "" : a + "," + b);
				start = i + 1;
			}
		}
		Map<?, ?> object = (Map<?, ?>) json;
		Map<String, Object> kept = new LinkedHashMap<String, Object>();
		wanted.forEach((name, inner) -> {
			if (object.containsKey(name)) {
				kept.put(name, select(object.get(name), inner));
			}
		});
		return kept;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private static void reply(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
