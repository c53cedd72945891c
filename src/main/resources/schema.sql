-- Schema of the user site (PostgreSQL). Safe to apply again: every table is created only if missing.

CREATE TABLE IF NOT EXISTS users (
	id bigserial PRIMARY KEY,
	account varchar(255) UNIQUE,
	mail varchar(255),
	lang_code varchar(10),
	mail_status varchar(20),
	uuid varchar(64),
	url text,
	download_count integer NOT NULL DEFAULT 0,
	popularity bigint NOT NULL DEFAULT 0,
	mail_access_level varchar(20),
	belonging_to text,
	belonging_to_access_level varchar(20),
	admin varchar(10),
	create_date timestamp,
	update_date timestamp,
	delete_flag varchar(10)
);

CREATE TABLE IF NOT EXISTS user_name (
	id bigserial PRIMARY KEY,
	user_id bigint NOT NULL REFERENCES users (id),
	lang_code varchar(10),
	name text,
	create_date timestamp,
	update_date timestamp,
	delete_flag varchar(10)
);

CREATE TABLE IF NOT EXISTS user_description (
	id bigserial PRIMARY KEY,
	user_id bigint NOT NULL REFERENCES users (id),
	lang_code varchar(10),
	description text,
	create_date timestamp,
	update_date timestamp,
	delete_flag varchar(10)
);

CREATE TABLE IF NOT EXISTS user_image (
	user_id bigint PRIMARY KEY REFERENCES users (id),
	image text
);

CREATE TABLE IF NOT EXISTS user_open_id (
	id bigserial PRIMARY KEY,
	user_id bigint NOT NULL REFERENCES users (id),
	provider_id integer NOT NULL,
	provider_user_id varchar(255),
	secret text,
	UNIQUE (provider_id, provider_user_id)
);

CREATE TABLE IF NOT EXISTS user_sns (
	id bigserial PRIMARY KEY,
	user_id bigint NOT NULL REFERENCES users (id),
	sns_type varchar(20),
	sns_url text
);

CREATE TABLE IF NOT EXISTS user_profile_reference (
	reference_id bigserial PRIMARY KEY,
	user_id bigint NOT NULL REFERENCES users (id),
	author text,
	title text,
	journal_title text,
	journal_issue integer NOT NULL DEFAULT 0,
	journal_volume integer NOT NULL DEFAULT 0,
	journal_page varchar(255),
	url text,
	note text
);

CREATE TABLE IF NOT EXISTS user_follow (
	id bigserial PRIMARY KEY,
	following_user_id bigint NOT NULL REFERENCES users (id),
	follower_user_id bigint NOT NULL REFERENCES users (id),
	update_date timestamp,
	UNIQUE (following_user_id, follower_user_id)
);

CREATE TABLE IF NOT EXISTS user_message (
	id bigserial PRIMARY KEY,
	user_id bigint NOT NULL REFERENCES users (id),
	code integer NOT NULL,
	status integer NOT NULL,
	parameter text,
	message text
);

CREATE TABLE IF NOT EXISTS tag (
	id bigserial PRIMARY KEY,
	name varchar(255) NOT NULL,
	category varchar(20),
	create_date timestamp,
	creator_id bigint NOT NULL DEFAULT 0,
	update_date timestamp,
	updater_id bigint NOT NULL DEFAULT 0,
	delete_flag varchar(10)
);

CREATE TABLE IF NOT EXISTS user_tag (
	id bigserial PRIMARY KEY,
	user_id bigint NOT NULL REFERENCES users (id),
	tag_id bigint NOT NULL REFERENCES tag (id),
	created_date timestamp,
	created_user_id bigint NOT NULL DEFAULT 0
);

-- Rows of the works, apps and ideas of the other sites. access_level is 'public' or 'private'.
CREATE TABLE IF NOT EXISTS entity_master (
	id bigserial PRIMARY KEY,
	entity_type varchar(10) NOT NULL,
	entity_id bigint NOT NULL,
	category_type varchar(20),
	creator_user_id bigint NOT NULL DEFAULT 0,
	access_level varchar(20),
	update_date timestamp,
	popularity integer NOT NULL DEFAULT 0,
	forked_count integer NOT NULL DEFAULT 0,
	run_count integer NOT NULL DEFAULT 0,
	download_count integer NOT NULL DEFAULT 0,
	app_count integer NOT NULL DEFAULT 0,
	event_date timestamp,
	grant_end_date timestamp,
	UNIQUE (entity_type, entity_id)
);

CREATE TABLE IF NOT EXISTS entity_master_collaborator (
	entity_master_id bigint NOT NULL REFERENCES entity_master (id),
	user_id bigint NOT NULL,
	PRIMARY KEY (entity_master_id, user_id)
);

CREATE TABLE IF NOT EXISTS entity_master_prefered (
	entity_master_id bigint NOT NULL REFERENCES entity_master (id),
	user_id bigint NOT NULL,
	PRIMARY KEY (entity_master_id, user_id)
);

-- One row per searchable entity of any site: words separated by single spaces, tag words
-- carrying the tag prefix.
CREATE TABLE IF NOT EXISTS entity_search_index (
	id bigserial PRIMARY KEY,
	type varchar(10) NOT NULL,
	entity_id bigint NOT NULL,
	words text,
	popularity integer NOT NULL DEFAULT 0,
	update_date timestamp,
	UNIQUE (type, entity_id)
);
