-- Cities for the custom prayer location, Data.sqlite; rebuild it with: sqlite3 Data.sqlite < Data.sql
CREATE TABLE locations (city TEXT NOT NULL, city_ascii TEXT NOT NULL, lat REAL NOT NULL, lng REAL NOT NULL, country TEXT NOT NULL);

INSERT INTO locations (city, city_ascii, lat, lng, country) VALUES
    ('Bakı', 'Baki', 40.4093, 49.8671, 'Azerbaijan'),
    ('Gəncə', 'Ganca', 40.6828, 46.3606, 'Azerbaijan'),
    ('Sumqayıt', 'Sumqayit', 40.5897, 49.6686, 'Azerbaijan'),
    ('Naxçıvan', 'Naxcivan', 39.2089, 45.4122, 'Azerbaijan'),
    ('Şəki', 'Saki', 41.1919, 47.1706, 'Azerbaijan'),
    ('İstanbul', 'Istanbul', 41.0082, 28.9784, 'Turkey'),
    ('Ankara', 'Ankara', 39.9334, 32.8597, 'Turkey'),
    ('Bağdad', 'Bagdad', 33.3152, 44.3661, 'Iraq'),
    ('Kərbəla', 'Karbala', 32.6160, 44.0249, 'Iraq'),
    ('Nəcəf', 'Nacaf', 32.0259, 44.3462, 'Iraq'),
    ('Məkkə', 'Makka', 21.4225, 39.8262, 'Saudi Arabia'),
    ('Mədinə', 'Madina', 24.4672, 39.6024, 'Saudi Arabia'),
    ('Ər-Riyad', 'Ar-Riyad', 24.7136, 46.6753, 'Saudi Arabia'),
    ('Tehran', 'Tehran', 35.6892, 51.3890, 'Iran'),
    ('Qum', 'Qum', 34.6416, 50.8746, 'Iran'),
    ('Məşhəd', 'Mashad', 36.2605, 59.6168, 'Iran');
