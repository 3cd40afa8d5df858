// Stands in for the game server http://androidapp.wordquiz.example/gamevocalbulary/index.php (ScoreServer, HightScoreServer).
package standin;

import android.content.Context;

import brasatia.lb.secure.LbEcrypt1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.com.brasatia.vocabulary.R;

public class GameServer extends MethodHost {
	public static final String HOST = "androidapp.wordquiz.example";
	public static final String PATH = "/gamevocalbulary/index.php";
	/** Shares of the day's fees of a level that the first three win. */
	private static final int[] BONUS_PERCENT = { 50, 30, 20 };

	private static class Score {
		long userId;
		int levelId, score;
		LocalDate date;
	}

	private final List<String[]> levels = new ArrayList<>(), words = new ArrayList<>();
	private final List<Score> scores = new ArrayList<>();
	private final Map<Long, Integer> userScores = new LinkedHashMap<>();
	private final LbEcrypt1 wordCipher;

	public GameServer(Context ctx) throws IOException {
		super(HOST, PATH);
		wordCipher = new LbEcrypt1(ctx.getString(R.string.ctcp) + "brasatia!@#");
		for (String line : Files.readAllLines(LevelData.SEED.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("level")) {
				levels.add(f);
			} else if (f[0].equals("word")) {
				words.add(f);
			}
		}
	}

	@Override
	protected synchronized String answer(Map<String, String> p) throws JSONException {
		String method = p.getOrDefault("method", "");
		LocalDate today = LocalDate.now();
		switch (method) {
		case "get_currentdate":
			return today.toString();
		case "get_game_level": {
			JSONArray a = new JSONArray();
			for (String[] l : levels) {
				a.put(new JSONObject().put("id", Integer.parseInt(l[1])).put("name", l[2]).put("vietnamese", l[3])
						.put("money_play", fee(Integer.parseInt(l[1]))));
			}
			return a.toString();
		}
		case "listall": {
			int level = Integer.parseInt(p.get("level_id"));
			JSONArray a = new JSONArray();
			for (String[] w : words) {
				if (Integer.parseInt(w[6]) == level) {
					a.put(new JSONObject().put("id", Integer.parseInt(w[1])).put("word", wordCipher.encrypt(w[2]))
							.put("pronun", wordCipher.encrypt(w[3])).put("vietnamese", wordCipher.encrypt(w[4])));
				}
			}
			return a.length() == 0 ? "null" : a.toString();
		}
		case "cost_game_play": {
			long user = Long.parseLong(p.get("user_id"));
			int level = Integer.parseInt(p.get("level_id"));
			return fee(level) >= 0 && Accounts.spend(Accounts.byId(user), fee(level)) ? "ok" : "null";
		}
		case "set_game_play": {
			Score s = new Score();
			s.userId = Long.parseLong(p.get("user_id"));
			s.levelId = Integer.parseInt(p.get("level_id"));
			s.score = Integer.parseInt(p.get("score"));
			s.date = today;
			scores.add(s);
			return "ok";
		}
		case "get_best_scores":
			return bestScores(today.plusDays(Integer.parseInt(p.getOrDefault("time", "0"))),
					Integer.parseInt(p.getOrDefault("level_id", "0")));
		case "select": {
			long user = Long.parseLong(p.get("user_id"));
			JSONArray a = new JSONArray();
			for (Score s : scores) {
				if (s.userId == user) {
					a.put(row(s));
				}
			}
			return a.length() == 0 ? "null" : a.toString();
		}
		case "get_game_userscore": {
			long user = Long.parseLong(p.get("user_id"));
			Accounts.User u = Accounts.byId(user);
			if (u == null || !userScores.containsKey(user)) {
				return "null";
			}
			return new JSONArray().put(new JSONObject().put("user_id", user).put("username", u.username)
					.put("avatar", u.avatar).put("total_score", userScores.get(user))).toString();
		}
		case "set_game_userscore": {
			long user = Long.parseLong(p.get("user_id"));
			if (Accounts.byId(user) == null) {
				return "null";
			}
			userScores.put(user, Integer.parseInt(p.get("score")));
			return "ok";
		}
		default:
			// getversion and anything else belong to other stand-ins.
			return null;
		}
	}

	/** The level's entry fee, or -1 for an unknown level. */
	private int fee(int level) {
		String fee = level(level, 5);
		return fee == null ? -1 : Integer.parseInt(fee);
	}

	/** Field f of the level's seed line, or null for an unknown level. */
	private String level(int level, int f) {
		for (String[] l : levels) {
			if (Integer.parseInt(l[1]) == level) {
				return l[f];
			}
		}
		return null;
	}

	/** Each user's best score of the day and level, highest first; the first three get their share of the fees. */
	private String bestScores(LocalDate date, int level) throws JSONException {
		List<Score> best = new ArrayList<>();
		for (Score s : scores) {
			if (s.levelId != level || !s.date.equals(date)) {
				continue;
			}
			Score old = null;
			for (Score b : best) {
				if (b.userId == s.userId) {
					old = b;
				}
			}
			if (old == null) {
				best.add(s);
			} else if (s.score > old.score) {
				best.set(best.indexOf(old), s);
			}
		}
		best.sort((a, b) -> b.score - a.score);
		int pot = 0;
		for (Score s : scores) {
			if (s.levelId == level && s.date.equals(date)) {
				pot += fee(level);
			}
		}
		JSONArray a = new JSONArray();
		for (int i = 0; i < best.size(); i++) {
			JSONObject row = row(best.get(i));
			if (i < BONUS_PERCENT.length) {
				row.put("tienthuong", String.valueOf(pot * BONUS_PERCENT[i] / 100));
			}
			a.put(row);
		}
		return a.length() == 0 ? "null" : a.toString();
	}

	private JSONObject row(Score s) throws JSONException {
		Accounts.User u = Accounts.byId(s.userId);
		return new JSONObject().put("id", scores.indexOf(s) + 1).put("score", s.score).put("user_id", s.userId)
				.put("app_id", 30).put("username", u == null ? "" : u.username).put("avatar", u == null ? "" : u.avatar)
				.put("status", 1).put("vietnamese", level(s.levelId, 3)).put("date", s.date.toString());
	}
}
