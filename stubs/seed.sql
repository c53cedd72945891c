-- Stand-in data for the start command (stubs/start.sh): a few users of this site and the rows that
-- the work, app and idea sites would write for the works, apps and ideas of stubs/consumer-data.json
-- (same ids, creators, access levels, categories, dates and popularity); only the public ones
-- are in the search index. Re-runnable: the seeded rows are deleted and inserted again. Logging
-- in through the Facebook stand-in with -Dstandin.social.user=alice signs in as alice (likewise
-- bob, carol).
BEGIN;

DELETE FROM entity_master_collaborator WHERE entity_master_id IN (SELECT id FROM entity_master WHERE id IN (101, 102, 103, 201, 202, 301, 302, 303, 304, 305, 306, 307, 308));
DELETE FROM entity_master_prefered WHERE entity_master_id IN (SELECT id FROM entity_master WHERE id IN (101, 102, 103, 201, 202, 301, 302, 303, 304, 305, 306, 307, 308));
DELETE FROM entity_master WHERE id IN (101, 102, 103, 201, 202, 301, 302, 303, 304, 305, 306, 307, 308);
DELETE FROM entity_search_index WHERE (type = 'WORK' AND entity_id IN (101, 102, 103)) OR (type = 'APP' AND entity_id IN (201, 202))
	OR (type = 'IDEA' AND entity_id BETWEEN 301 AND 308) OR (type = 'USER' AND entity_id BETWEEN 1 AND 23);
DELETE FROM user_follow WHERE following_user_id BETWEEN 1 AND 23 OR follower_user_id BETWEEN 1 AND 23;
DELETE FROM user_tag WHERE user_id BETWEEN 1 AND 23;
DELETE FROM user_name WHERE user_id BETWEEN 1 AND 23;
DELETE FROM user_description WHERE user_id BETWEEN 1 AND 23;
DELETE FROM user_image WHERE user_id BETWEEN 1 AND 23;
DELETE FROM user_open_id WHERE user_id BETWEEN 1 AND 23;
DELETE FROM user_sns WHERE user_id BETWEEN 1 AND 23;
DELETE FROM user_profile_reference WHERE user_id BETWEEN 1 AND 23;
DELETE FROM user_message WHERE user_id BETWEEN 1 AND 23;
DELETE FROM users WHERE id BETWEEN 1 AND 23;

INSERT INTO users (id, account, mail, lang_code, mail_status, uuid, url, download_count, popularity, mail_access_level,
		belonging_to, belonging_to_access_level, admin, create_date, update_date, delete_flag) VALUES
(1, 'alice', 'alice@example.org', 'en', 'SUCCESS', 'seed-uuid-alice', 'http://alice.example.org/', 0, 20, 'public',
	'Civic Lab', 'public', 'YES', '2023-10-01', '2024-06-01', ''),
(2, 'bob', 'bob@example.org', 'en', 'SUCCESS', 'seed-uuid-bob', '', 0, 10, 'public',
	'Osaka Transit Fans', 'public', 'NO', '2023-11-01', '2024-05-20', ''),
(3, 'carol', 'carol@example.org', 'ja', 'SUCCESS', 'seed-uuid-carol', '', 0, 5, 'private',
	'City Data Fund', 'private', 'NO', '2023-12-01', '2024-03-05', '');

INSERT INTO user_name (user_id, lang_code, name, create_date, update_date, delete_flag) VALUES
(1, 'en', 'Alice Sato', '2023-10-01', '2023-10-01', ''), (1, 'ja', '佐藤アリス', '2023-10-01', '2023-10-01', ''),
(2, 'en', 'Bob Tanaka', '2023-11-01', '2023-11-01', ''), (2, 'ja', '田中ボブ', '2023-11-01', '2023-11-01', ''),
(3, 'en', 'Carol Suzuki', '2023-12-01', '2023-12-01', ''), (3, 'ja', '鈴木キャロル', '2023-12-01', '2023-12-01', '');

INSERT INTO user_description (user_id, lang_code, description, create_date, update_date, delete_flag) VALUES
(1, 'en', 'Maps parks and benches in Tokyo', '2023-10-01', '2023-10-01', ''),
(2, 'en', 'Rides buses and draws maps', '2023-11-01', '2023-11-01', ''),
(3, 'en', 'Funds open data projects', '2023-12-01', '2023-12-01', '');

INSERT INTO user_open_id (user_id, provider_id, provider_user_id) VALUES
(1, 1, 'facebookalice'), (2, 1, 'facebookbob'), (3, 1, 'facebookcarol');

INSERT INTO tag (id, name, category, create_date, creator_id, update_date, updater_id, delete_flag) VALUES
(11, 'park', 'NORMAL', '2023-10-01', 1, '2023-10-01', 1, ''),
(12, 'opendata', 'NORMAL', '2023-10-01', 1, '2023-10-01', 1, ''),
(13, 'bus', 'NORMAL', '2023-11-01', 2, '2023-11-01', 2, ''),
(14, 'map', 'NORMAL', '2023-11-01', 2, '2023-11-01', 2, ''),
(15, 'bike', 'NORMAL', '2023-12-01', 3, '2023-12-01', 3, '')
ON CONFLICT (id) DO NOTHING;

INSERT INTO user_tag (user_id, tag_id, created_date, created_user_id) VALUES
(1, 11, '2023-10-01', 1), (1, 12, '2023-10-01', 1), (2, 13, '2023-11-01', 2), (2, 14, '2023-11-01', 2),
(3, 12, '2023-12-01', 3), (3, 15, '2023-12-01', 3);

-- The follower follows the following user: alice follows bob, bob follows alice and carol.
INSERT INTO user_follow (following_user_id, follower_user_id, update_date) VALUES
(2, 1, '2024-01-01'), (1, 2, '2024-01-02'), (3, 2, '2024-01-03');

INSERT INTO entity_master (id, entity_type, entity_id, category_type, creator_user_id, access_level, update_date, popularity,
		forked_count, run_count, download_count, app_count, event_date, grant_end_date) VALUES
(101, 'WORK', 101, NULL, 1, 'public', '2024-06-01', 12, 0, 0, 40, 1, NULL, NULL),
(102, 'WORK', 102, NULL, 2, 'public', '2024-05-20', 5, 0, 0, 8, 0, NULL, NULL),
(103, 'WORK', 103, NULL, 1, 'private', '2024-03-16', 1, 0, 0, 2, 0, NULL, NULL),
(201, 'APP', 201, NULL, 1, 'public', '2024-06-10', 9, 2, 30, 0, 0, NULL, NULL),
(202, 'APP', 202, NULL, 2, 'private', '2024-04-02', 3, 0, 3, 0, 0, NULL, NULL),
(301, 'IDEA', 301, 'IDEA', 3, 'public', '2024-05-01', 7, 0, 0, 0, 0, NULL, NULL),
(302, 'IDEA', 302, 'ISSUE', 2, 'public', '2024-02-12', 4, 0, 0, 0, 0, NULL, NULL),
(303, 'IDEA', 303, 'ORGANIZATION', 1, 'public', '2024-04-20', 6, 0, 0, 0, 0, NULL, NULL),
(304, 'IDEA', 304, 'EVENT', 1, 'public', '2024-06-05', 8, 0, 0, 0, 0, '2099-05-01', NULL),
(305, 'IDEA', 305, 'EVENT', 2, 'public', '2020-03-02', 2, 0, 0, 0, 0, '2020-03-01', NULL),
(306, 'IDEA', 306, 'GRANT', 3, 'public', '2024-01-02', 10, 0, 0, 0, 0, NULL, '2099-12-31'),
(307, 'IDEA', 307, 'GRANT', 1, 'private', '2020-12-31', 1, 0, 0, 0, 0, NULL, '2020-12-31'),
(308, 'IDEA', 308, 'DATA', 3, 'public', '2024-03-05', 3, 0, 0, 0, 0, NULL, NULL);

INSERT INTO entity_master_collaborator (entity_master_id, user_id) VALUES
(101, 2),
(103, 3),
(201, 2),
(202, 1),
(301, 1),
(303, 3),
(304, 2),
(305, 1),
(307, 2),
(308, 1);

INSERT INTO entity_master_prefered (entity_master_id, user_id) VALUES
(101, 3),
(102, 1),
(103, 2),
(201, 2),
(201, 3),
(202, 3),
(301, 2),
(302, 1),
(304, 3),
(305, 3),
(306, 1),
(308, 2);

INSERT INTO entity_search_index (type, entity_id, words, popularity, update_date) VALUES
('WORK', 101, 'tokyo park data 東京の公園データ parks of chiyoda with their area and opening hours. chiyoda 千代田区 tokyo 東京都 tag:park tag:opendata', 12, '2024-06-01'),
('WORK', 102, 'osaka bus stops bus stops of kita ward with their coordinates. kita 北区 osaka 大阪府 tag:bus tag:opendata', 5, '2024-05-20'),
('APP', 201, 'park finder 公園ファインダー finds the nearest park on a map. chiyoda 千代田区 tokyo 東京都 tag:park tag:map', 9, '2024-06-10'),
('IDEA', 301, 'open benches map a map of every public bench. chiyoda 千代田区 tokyo 東京都 tag:map tag:idea tag:open', 7, '2024-05-01'),
('IDEA', 302, 'missing stop names some bus stops have no english name. kita 北区 osaka 大阪府 tag:bus tag:issue', 4, '2024-02-12'),
('IDEA', 303, 'civic data club people who open the data of their town. chiyoda 千代田区 tokyo 東京都 tag:opendata tag:org', 6, '2024-04-20'),
('IDEA', 304, 'open data hackday a day of building apps on park data. chiyoda 千代田区 tokyo 東京都 tag:park tag:event', 8, '2024-06-05'),
('IDEA', 305, 'map workshop drawing bus routes together. kita 北区 osaka 大阪府 tag:map tag:event', 2, '2020-03-02'),
('IDEA', 306, 'city data fund money for projects that open city data. chiyoda 千代田区 tokyo 東京都 tag:opendata tag:grant tag:open', 10, '2024-01-02'),
('IDEA', 308, 'bike counts wanted looking for counts of bikes parked near stations. chiyoda 千代田区 tokyo 東京都 tag:bike tag:data', 3, '2024-03-05'),
('USER', 1, 'alice alice sato 佐藤アリス maps parks and benches in tokyo tag:park tag:opendata', 20, '2024-06-01'),
('USER', 2, 'bob bob tanaka 田中ボブ rides buses and draws maps tag:bus tag:map', 10, '2024-05-20'),
('USER', 3, 'carol carol suzuki 鈴木キャロル funds open data projects tag:opendata tag:bike', 5, '2024-03-05');

-- Twenty more users who map parks, so that a search for "park" has more than one page of 20.
INSERT INTO users (id, account, mail, lang_code, mail_status, url, download_count, popularity, mail_access_level,
		belonging_to, belonging_to_access_level, admin, create_date, update_date, delete_flag)
	SELECT n, 'member' || n, 'member' || n || '@example.org', 'en', 'SUCCESS', '', 0, n, 'public', 'Park Watch', 'public', 'NO',
		'2024-01-01', DATE '2024-01-01' + n, '' FROM generate_series(4, 23) AS n;
INSERT INTO user_name (user_id, lang_code, name, create_date, update_date, delete_flag)
	SELECT n, 'en', 'Member ' || n, '2024-01-01', '2024-01-01', '' FROM generate_series(4, 23) AS n;
INSERT INTO user_description (user_id, lang_code, description, create_date, update_date, delete_flag)
	SELECT n, 'en', 'Counts trees in the park', '2024-01-01', '2024-01-01', '' FROM generate_series(4, 23) AS n;
INSERT INTO user_tag (user_id, tag_id, created_date, created_user_id) SELECT n, 11, '2024-01-01', n FROM generate_series(4, 23) AS n;
INSERT INTO entity_search_index (type, entity_id, words, popularity, update_date)
	SELECT 'USER', n, 'member' || n || ' member ' || n || ' counts trees in the park tag:park', n, DATE '2024-01-01' + n
	FROM generate_series(4, 23) AS n;

-- Ids given above must not be handed out again by the sequences.
SELECT setval(pg_get_serial_sequence('users', 'id'), (SELECT MAX(id) FROM users));
SELECT setval(pg_get_serial_sequence('tag', 'id'), (SELECT MAX(id) FROM tag));

COMMIT;
