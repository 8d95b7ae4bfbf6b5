/*
 * Records one airline's route between two airports and derives its figures. The constructor takes
 * slots off both endpoints and fixes seats, competition, distance and loadFactor; recalculate then
 * recomputes seats, revenue, cost, profit and utilization from the current plane type, frequency
 * and passengers.
 */
package NorleMex;

public class Route {
    public int netProfit;
    public int cost;
    public int seats;
    public int capacity;
    public int revenue;
    public int planeType;
    public int neighborCount;
    public int routeId;
    public int distance;
    public int frequency;
    public int utilization;
    public int loadFactor;
    public int passengers;
    public int competition;
    public int price;
    public Airline owner;
    public AirportBase origin;
    public AirportBase destination;
    public Route[] neighbors = new Route[3];

    public Route(Airline owner, AirportBase origin, AirportBase destination, int planeType, int capacity, int frequency, int price) {
        // Packs owner, origin and destination into one number, e.g. owner 1 with cities 3 and 12
        // gives 10312; the parts stay distinct while city indices are below 100.
        this.routeId = owner.index * 10000 + origin.cityIndex * 100 + destination.cityIndex;
        this.origin = origin;
        // Both endpoints lose frequency slots at the owner's index.
        this.origin.slots[owner.index] -= frequency;
        destination.slots[owner.index] -= frequency;
        this.destination = destination;
        this.planeType = planeType;
        this.capacity = capacity;
        this.frequency = frequency;
        this.price = price;
        // Seats per plane times frequency times 12, e.g. 150 × 2 × 12 = 3600.
        this.seats = AircraftData.getSeats(planeType) * frequency * 12;
        this.owner = owner;
        // competition is 0 inside one region and 1 across regions.
        if (this.origin.region == destination.region) {
            this.competition = 0;
        } else {
            this.competition = 1;
        }

        this.distance = this.owner.game.readDataValue(origin.cityIndex, destination.cityIndex);
        if (this.distance == 0) {
            // A zero distance is replaced by 3000, which also keeps the loadFactor division
            // defined.
            this.distance = 3000;
        }

        // Integer arithmetic, e.g. price 300 over 3000 km: 300 × 10000 / 3000 / 28 = 1000 / 28 =
        // 35.
        this.loadFactor = price * 10000 / this.distance / 28;
    }

    /**
     * Leaves every field at its default. owner stays null, so recalculate fails until owner is set.
     */
    public Route() {
    }

    public void recalculate() {
        this.seats = AircraftData.getSeats(this.planeType) * this.frequency * 12;
        // Passengers are capped at the seats on offer.
        if (this.seats < this.passengers) {
            this.passengers = this.seats;
        }

        this.revenue = this.passengers * this.price;
        // The fuel term grows with frequency, distance and the game's startQuarter; maintenance is
        // a fixed 120,000 times the type's rate, whatever the frequency.
        this.cost = AircraftData.getFuelUse(this.planeType) * 12 * this.frequency * this.distance * this.owner.game.startQuarter + AircraftData.getMaintenance(this.planeType) * 12 * 10000;
        this.netProfit = this.revenue - this.cost;
        // seats must be nonzero, which needs a positive seat count and frequency, or this division
        // throws.
        this.utilization = this.passengers * 100 / this.seats;
    }
}
