-- The app database, AppDb.sqlite; rebuild it with: sqlite3 AppDb.sqlite < AppDb.sql
CREATE TABLE Language (id INTEGER PRIMARY KEY, code TEXT NOT NULL, name TEXT NOT NULL);
CREATE TABLE Category (id INTEGER PRIMARY KEY, code TEXT NOT NULL UNIQUE, name TEXT NOT NULL,
    description TEXT NOT NULL DEFAULT '', parentCode TEXT NOT NULL DEFAULT '',
    isArabic INTEGER NOT NULL DEFAULT 0, languageCode TEXT NOT NULL, isFavourite INTEGER NOT NULL DEFAULT 0,
    localMp3 TEXT NOT NULL DEFAULT '', onlineMp3 TEXT NOT NULL DEFAULT '');
CREATE TABLE Item (id INTEGER PRIMARY KEY, arabic TEXT NOT NULL DEFAULT '', translation TEXT NOT NULL DEFAULT '',
    transliteration TEXT NOT NULL DEFAULT '', isVisible INTEGER NOT NULL DEFAULT 1, categoryCode TEXT NOT NULL,
    english TEXT NOT NULL DEFAULT '', quoteId INTEGER NOT NULL DEFAULT 0);
CREATE TABLE RecordofQazaNamaz (id INTEGER PRIMARY KEY, title TEXT NOT NULL, quantity INTEGER NOT NULL DEFAULT 0);
-- One saved reading position per page (htmlId) and tab
CREATE TABLE WebViewPosition (id INTEGER PRIMARY KEY, htmlId TEXT NOT NULL, tabIndex INTEGER NOT NULL,
    position INTEGER NOT NULL DEFAULT 0, isSavePosition INTEGER NOT NULL DEFAULT 0,
    indexList INTEGER NOT NULL DEFAULT 0, top INTEGER NOT NULL DEFAULT 0, UNIQUE (htmlId, tabIndex));

INSERT INTO Language (id, code, name) VALUES
    (1, 'az', 'Azərbaycan dili'),
    (2, 'en', 'English');

INSERT INTO Category (id, code, name, description, parentCode, languageCode, localMp3, onlineMp3) VALUES
    (1, 'az_dua', 'Dualar', 'Gündəlik dualar', '', 'az', '', ''),
    (2, 'az_dua_sleep', 'Yatmazdan əvvəl', 'Yuxudan qabaq oxunan dualar', 'az_dua', 'az', 'dua_sleep.mp3', ''),
    (3, 'az_dua_quran', 'Qurani-Kərimdən dualar', '', 'az_dua', 'az', '', ''),
    (4, 'az_dua_quran_parents', 'Valideynlər üçün', 'İsra surəsi, 24', 'az_dua_quran', 'az', '', ''),
    (5, 'az_dua_quran_dunya', 'Dünya və axirət xeyri', 'Bəqərə surəsi, 201', 'az_dua_quran', 'az', '', ''),
    (6, 'az_salawat', 'Salavat', '', '', 'az', '', 'http://localhost:8765/salawat.mp3'),
    (7, 'az_bismillah', 'Bəsmələ', 'Hər işin əvvəlində', '', 'az', '', ''),
    (8, 'en_dua', 'Supplications', 'Daily supplications', '', 'en', '', ''),
    (9, 'en_dua_sleep', 'Before sleep', '', 'en_dua', 'en', 'dua_sleep.mp3', ''),
    (10, 'en_salawat', 'Salawat', '', '', 'en', '', '');

INSERT INTO Item (id, arabic, translation, transliteration, categoryCode, english) VALUES
    (1, 'بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا', 'Allahım, Sənin adınla ölür və dirilirəm.', 'Bismikə Allahummə əmutu və əhya', 'az_dua_sleep', 'Yerinə uzananda'),
    (2, 'اللَّهُمَّ قِنِي عَذَابَكَ يَوْمَ تَبْعَثُ عِبَادَكَ', 'Allahım, bəndələrini dirildəcəyin gün məni əzabından qoru.', 'Allahummə qini əzabəkə yəumə təbəsu ibadək', 'az_dua_sleep', ''),
    (3, 'رَبِّ ارْحَمْهُمَا كَمَا رَبَّيَانِي صَغِيرًا', 'Rəbbim, onlar məni kiçikkən bəslədikləri kimi, Sən də onlara rəhm et.', '', 'az_dua_quran_parents', ''),
    (4, 'رَبَّنَا آتِنَا فِي الدُّنْيَا حَسَنَةً وَفِي الْآخِرَةِ حَسَنَةً وَقِنَا عَذَابَ النَّارِ', '', 'Rəbbənə atinə fid-dunyə həsənətən və fil-axirəti həsənətən və qinə əzabən-nar', 'az_dua_quran_dunya', ''),
    (5, 'اللَّهُمَّ صَلِّ عَلَى مُحَمَّدٍ وَآلِ مُحَمَّدٍ', '', '', 'az_salawat', ''),
    (6, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ', 'Mərhəmətli, rəhmli Allahın adı ilə.', 'Bismillahir-rəhmanir-rəhim', 'az_bismillah', ''),
    (7, 'بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا', 'O Allah, in Your name I die and I live.', 'Bismika Allahumma amutu wa ahya', 'en_dua_sleep', 'On lying down'),
    (8, 'اللَّهُمَّ صَلِّ عَلَى مُحَمَّدٍ وَآلِ مُحَمَّدٍ', '', '', 'en_salawat', '');

INSERT INTO RecordofQazaNamaz (id, title, quantity) VALUES
    (1, 'Sübh namazı', 0),
    (2, 'Zöhr namazı', 0),
    (3, 'Əsr namazı', 0),
    (4, 'Şam namazı', 0),
    (5, 'İşa namazı', 0),
    (6, 'Oruc', 0);
